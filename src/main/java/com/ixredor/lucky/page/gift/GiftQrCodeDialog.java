/*
 * Shows a borderless dialog with a square QR code for the string passed to the constructor. The
 * bitmap is generated once in onBindView, and the cancel button closes the dialog.
 */
package com.ixredor.lucky.page.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.ixredor.global.util.ZXingUtils;
import com.ixredor.lucky.R;

/**
 * 礼品码二维码弹窗
 */
public class GiftQrCodeDialog extends BaseDialog implements View.OnClickListener{


    private ImageView imageView;
    private String content;


    public GiftQrCodeDialog(Context context,String content) {
        super(context, R.style.Dialog_No_Border);
        this.content = content;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_gift_qrcode;
    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.imageView);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        // One pixel size, read from a dimension resource and cut to an int, is used for both width
        // and height, so the generated bitmap is square.
        int qrSize = (int)getContext().getResources().getDimension(R.dimen.qb_px_290);
        Bitmap bitmap =  ZXingUtils.createQRImage(content,qrSize,qrSize);
        imageView.setImageBitmap(bitmap);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_cancel){
            // cancel() closes the dialog; the bitmap is not kept once the dialog is gone.
            cancel();
        }
    }
}
