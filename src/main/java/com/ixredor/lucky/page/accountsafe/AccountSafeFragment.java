/*
 * Account security page: the toolbar back button pops it, and the close-account row pushes
 * CloseAccountFragment, which starts the account-closure flow.
 */
package com.ixredor.lucky.page.accountsafe;

import android.os.Bundle;
import android.view.View;

import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

public class AccountSafeFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_account_safe;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vgCloseAccount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.vgCloseAccount) {
            // Opens the tip-and-confirm page; the verification code step comes after it.
            start(new CloseAccountFragment());
        }
    }
}
