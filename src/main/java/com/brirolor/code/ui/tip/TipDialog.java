package com.brirolor.code.ui.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.R;

/**
 * 提示框 A message with a cancel and a confirm button; either button closes it and tells the
 * optional callback.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public interface TipClickCallBack {
        void onConfirm();

        void onCancel();
    }

    private final TipClickCallBack mCallBack;

    public TipDialog(Context context, String msg, TipClickCallBack callBack) {
        this(context, msg, false, false, callBack);
    }

    public TipDialog(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside,
                     TipClickCallBack callBack) {
        this(context, msg, cancelable, canceledOnTouchOutside, "取消", "确定", callBack);
    }

    /**
     * @param cancelable             back (and a touch outside, if allowed) closes it without a callback
     * @param canceledOnTouchOutside a touch outside closes it, when it is cancelable
     */
    public TipDialog(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside,
                     String cancelText, String confirmText, TipClickCallBack callBack) {
        super(context, R.style.Dialog_No_Border);
        mCallBack = callBack;
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tvTipMessage)).setText(msg);
        TextView btnCancel = findViewById(R.id.btnTipCancel);
        btnCancel.setText(cancelText);
        btnCancel.setOnClickListener(this);
        TextView btnConfirm = findViewById(R.id.btnTipConfirm);
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(this);
        // in this order: allowing the outside touch would make the dialog cancelable again
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.btnTipConfirm) {
            mCallBack.onConfirm();
        } else {
            mCallBack.onCancel();
        }
    }
}
