/*
 * Borderless privacy-consent dialog whose four clickable views forward to the OnPrivacyListener
 * given at construction. Cancel, confirm, user agreement and privacy policy each map to one
 * callback. The dialog does not dismiss itself or persist anything, so closing it and recording
 * consent are left to the listener.
 */
package com.ixredor.lucky.page.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.ixredor.lucky.R;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Called in onClick without a null check, so the constructor must receive a non-null listener.
     */
    private OnPrivacyListener onPrivacyListener;

    public PrivacyDialog(Context context, OnPrivacyListener onPrivacyListener) {
        super(context, R.style.Dialog_No_Border);
        this.onPrivacyListener = onPrivacyListener;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_privacy;
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these four ids are wired in initListener. Any other view reaching onClick matches
        // no branch.
        if (id == R.id.btn_confirm) {
            onPrivacyListener.onConfirm();
        } else if (id == R.id.btn_cancel) {
            onPrivacyListener.onCancel();
        } else if (id == R.id.tvUserAgreement) {
            onPrivacyListener.onClickUserAgreement();
        } else if (id == R.id.tvPrivacyPolicy) {
            onPrivacyListener.onClickPrivacyPolicy();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    /**
     * One callback for each clickable view in the layout. All four must be implemented.
     */
    public interface OnPrivacyListener {

        void onCancel();

        void onConfirm();

        void onClickUserAgreement();

        void onClickPrivacyPolicy();
    }
}
