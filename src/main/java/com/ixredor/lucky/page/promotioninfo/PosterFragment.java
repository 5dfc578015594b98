/*
 * Shows a share poster built from a PromotionInfo passed in the arguments: the title on the
 * toolbar, a QR code drawn locally from the user's share link, the poster and service images
 * loaded by GlideUtil, and a tip text. The save button asks for both storage permissions, then
 * renders the vgContent view into a bitmap and hands it to saveBitmap, which writes it on a worker
 * thread and reports the outcome by toast.
 */
package com.ixredor.lucky.page.promotioninfo;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.mvp.view.permission.PermissionBaseActivity;
import com.brirolor.code.utils.FileUtil;
import com.brirolor.code.utils.GlideUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.global.util.ZXingUtils;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.PromotionInfo;

import java.io.File;

public class PosterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imvPoster;
    private CustomToolBar toolBal;
    private ImageView imvQrCode;
    private ImageView imvKeFuQrCode;
    private TextView tvTip;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_poster;
    }


    /**
     * The info travels as a Serializable under the key promotionInfo, which onBindView reads back
     * with the same key, so the two must stay in step.
     */
    public static PosterFragment newInstance(PromotionInfo promotionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("promotionInfo", promotionInfo);
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PromotionInfo promotionInfo;

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The arguments must exist and hold the info, which newInstance provides; the lines below
        // dereference it and its userShare.
        promotionInfo = (PromotionInfo) getArguments().getSerializable("promotionInfo");
        initViews();
        initListeners();
        toolBal.setTitle(promotionInfo.getTitle());

        // The QR code is generated on the spot from the share link as a 400 by 400 pixel bitmap.
        Bitmap qrCode = ZXingUtils.createQRImage(promotionInfo.getUserShare().getUserShareLink(), 400, 400);
        imvQrCode.setImageBitmap(qrCode);
        GlideUtil.loadPic(getContext(), promotionInfo.getUserShare().getPosterImageUrl(), imvPoster);
        GlideUtil.loadPic(getContext(), promotionInfo.getUserShare().getServiceWechatImageUrl(), imvKeFuQrCode);
        tvTip.setText(promotionInfo.getUserShare().getTip());
    }

    private void initViews() {
        imvPoster = findView(R.id.imvPoster);
        toolBal = findView(R.id.toolBal);
        imvQrCode = findView(R.id.imvQrCode);
        imvKeFuQrCode = findView(R.id.imvKeFuQrCode);
        tvTip = findView(R.id.tvTip);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnSave).setOnClickListener(this);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap rejects a width or height of 0. Laying it out at its own
     * bounds keeps it in place before drawing. At 4 bytes a pixel, a 1080 by 1920 view takes
     * 8,294,400 bytes, about 8.3 MB.
     */
    public Bitmap createViewBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);

        return bmp;
    }

    /**
     * Writes fileName + ".png" under the files dir's poster folder, off the main thread, with the
     * application context, as the page may be left meanwhile. The result toasts are posted back
     * through AppGlobal's handler because they show UI.
     */
    public void saveBitmap(final String fileName, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = FileUtil.saveBitmap(AppGlobal.getApplicationContext().getFilesDir() + "/poster/", fileName + ".png", bitmap);
                if (file != null) {
                    // A file that was written still counts as a failure when scanFile returns
                    // false.
                    if (FileUtil.scanFile(file, AppGlobal.getApplicationContext())) {
                        saveSuccess();
                    } else saveFail();
                } else {
                    saveFail();
                }

            }
        }).start();
    }

    private void saveSuccess() {
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(AppGlobal.getApplicationContext(), "保存成功");
            }
        });
    }

    private void saveFail() {
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(AppGlobal.getApplicationContext(), "图片保存到相册失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The toolbar's left button is matched by its id and pops this page.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.btnSave) {
            // Both storage permissions must be granted before rendering; a rejection does nothing.
            checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    Bitmap bitmap = createViewBitmap(findView(R.id.vgContent));
                    // Every save passes the same file name, testPost.
                    saveBitmap("testPost", bitmap);
                }

                @Override
                public void onReject() {

                }
            });
        }
    }
}
