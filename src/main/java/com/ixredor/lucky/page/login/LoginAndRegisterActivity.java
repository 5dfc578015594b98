/*
 * Hosts the login flow on an empty layout, loading PhoneFragment as the root fragment into
 * vg_content.
 */
package com.ixredor.lucky.page.login;

import android.os.Bundle;

import com.ixredor.global.page.base.BaseProjectActivity;
import com.ixredor.lucky.R;

public class LoginAndRegisterActivity extends BaseProjectActivity {

    @Override
    protected Object setLayout() {
        return R.layout.layout_empty;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        loadRootFragment(R.id.vg_content, new PhoneFragment());
    }

}
