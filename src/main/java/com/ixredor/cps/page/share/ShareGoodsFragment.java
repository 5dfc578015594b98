/*
 * Builds a share page for one product from either Taobao or JD data and lets the user copy its
 * text and save its pictures. A factory method stores a platform code and the matching serialized
 * beans in the fragment arguments. onBindView reads them back, wires the views, and fills
 * shareBeanList with one text entry (type 0) followed by image entries (type 1). When share is
 * pressed, the selected text goes to the clipboard and the selected images are downloaded and
 * saved on a worker thread after storage permission is granted. A tip dialog then summarises what
 * was selected.
 */
package com.ixredor.cps.page.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.permission.PermissionBaseActivity;
import com.brirolor.code.thread.GlobalThreadManager;
import com.brirolor.code.utils.FileUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.Coupon;
import com.ixredor.cps.bean.jd.CouponInfo;
import com.ixredor.cps.bean.jd.Image;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.jd.JdPromotion;
import com.ixredor.cps.bean.jd.PriceInfo;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.bean.taobao.TaobaoPromotion;
import com.ixredor.cps.enums.PlatformType;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Hosts the share page and handles the back button and share button clicks itself through onClick.
 */
public class ShareGoodsFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private RecyclerView rcv;
    private TextView tvMoney;

    private ShareBeanAdapter adapter;
    /**
     * Backing list given to the adapter, filled once by initTaobaoData or initJdData; share()
     * reads each entry's isSelect flag and type to decide what to copy or save.
     */
    private List<ShareBean> shareBeanList = new ArrayList<>();

    private TaobaoPromotion taobaoPromotion;
    private TaobaoGoodDetail taobaoGoodDetail;
    private JdPromotion jdPromotion;
    private JdGoodDetail jdGoodDetail;
    /**
     * Holds a PlatformType code and decides which pair of promotion and detail fields
     * getBundleData fills; the other pair stays null.
     */
    private int platformType;

    /**
     * Argument keys here and in newInstanceJingDong must match the keys read in getBundleData, or
     * the page reads null beans.
     */
    public static ShareGoodsFragment newInstanceTaobao(TaobaoPromotion taobaoPromotion, TaobaoGoodDetail taobaoGoodDetail){
        Bundle bundle = new Bundle();
        bundle.putInt("platformType", PlatformType.TAOBAO.code);
        bundle.putSerializable("taobaoPromotion", taobaoPromotion);
        bundle.putSerializable("taobaoGoodDetail", taobaoGoodDetail);
        ShareGoodsFragment fragment = new ShareGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShareGoodsFragment newInstanceJingDong(JdPromotion jdPromotion, JdGoodDetail jdGoodDetail){
        Bundle bundle = new Bundle();
        bundle.putInt("platformType", PlatformType.JD.code);
        bundle.putSerializable("jdPromotion", jdPromotion);
        bundle.putSerializable("jdGoodDetail", jdGoodDetail);
        ShareGoodsFragment fragment = new ShareGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_goods;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The order matters: the bundle must be read before initData picks a platform, and
        // initViews must run before initData because initData writes tvMoney and notifies the
        // adapter.
        getBundleData();
        initViews();
        initListeners();
        initData();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Relies on arguments set by one of the factory methods; a fragment built any other way
        // has no bundle to read.
        platformType = bundle.getInt("platformType");
        if (platformType == PlatformType.TAOBAO.code){
            taobaoPromotion = (TaobaoPromotion) bundle.getSerializable("taobaoPromotion");
            taobaoGoodDetail = (TaobaoGoodDetail) bundle.getSerializable("taobaoGoodDetail");
        }else if (platformType == PlatformType.JD.code){
            jdPromotion = (JdPromotion) bundle.getSerializable("jdPromotion");
            jdGoodDetail = (JdGoodDetail) bundle.getSerializable("jdGoodDetail");
        }
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        rcv = findView(R.id.rcv);
        tvMoney = findView(R.id.tvMoney);

        initAdapter();
    }

    private void initAdapter() {
        adapter = new ShareBeanAdapter(shareBeanList);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    /**
     * Exactly one of the two fill methods runs, so shareBeanList gets a single text entry plus
     * that platform's images.
     */
    private void initData() {
        if (platformType == PlatformType.TAOBAO.code){
            initTaobaoData();
        }else if (platformType == PlatformType.JD.code){
            initJdData();
        }else {
            // Any code other than the two known platforms shows an error toast and leaves the page
            // at once.
            showShort("信息错误");
            pop();
        }
    }

    private void initTaobaoData() {
        // The commission shown is the Taobao detail's commission value with a currency suffix.
        tvMoney.setText(String.valueOf(taobaoGoodDetail.getCommission())+"元");

        StringBuilder builder = new StringBuilder();
        builder.append("1" + taobaoGoodDetail.getTitle());
        builder.append("\n");
        // A coupon string that is empty, null or "0" counts as no coupon, so only the final price
        // is listed.
        if (TextUtils.isEmpty(taobaoGoodDetail.getCoupon()) || "0".equals(taobaoGoodDetail.getCoupon())){
            builder.append("1【到手价】");
            builder.append(String.valueOf(taobaoGoodDetail.getZk_final_price()));
            builder.append("元\n");
        }else {
            builder.append("1【原价】");
            builder.append(String.valueOf(taobaoGoodDetail.getZk_final_price()));
            builder.append("元\n");
            builder.append("1【到手价】");


            // Uses string forms so the subtraction is exact: a final price of 39.9 and coupon "10"
            // give 29.9. For 110 minus "10", stripTrailingZeros yields 1E+2, and toPlainString
            // prints "100". A coupon string that is not a number throws NumberFormatException
            // here.
            BigDecimal price = new BigDecimal(String.valueOf(taobaoGoodDetail.getZk_final_price())).subtract(new BigDecimal(taobaoGoodDetail.getCoupon())).stripTrailingZeros();
            builder.append(price.toPlainString());
            builder.append("元\n");
        }
        builder.append("-----------------------\n");
        builder.append(taobaoPromotion.getCoupon_tpwd());

        ShareBean shareBean = new ShareBean();
        shareBean.setSelect(true);
        shareBean.setType(0);
        shareBean.setContent(builder.toString());
        shareBeanList.add(shareBean);

        List<String> imgList = new ArrayList<>();
        // The main picture always comes first, and small images follow in order, with any URL
        // already in the list skipped.
        imgList.add(taobaoGoodDetail.getPict_url());
        if (taobaoGoodDetail.getSmall_images() != null){
            for (String url : taobaoGoodDetail.getSmall_images().getString()){
                if (!imgList.contains(url)) imgList.add(url);
            }
        }
        for (int i = 0; i < imgList.size(); i++) {
            String url = imgList.get(i);
            ShareBean imgBean = new ShareBean();
            // Only the first picture starts selected, so a default share sends the text plus one
            // image.
            imgBean.setSelect(i == 0);
            imgBean.setType(1);
            imgBean.setUrl(url);
            shareBeanList.add(imgBean);
        }
        adapter.notifyDataSetChanged();
    }

    private void initJdData() {
        // The JD page shows the coupon commission from the commission info, not a plain commission
        // field.
        tvMoney.setText(String.valueOf(jdGoodDetail.getCommissionInfo().getCouponCommission())+"元");

        StringBuilder builder = new StringBuilder();
        builder.append(jdGoodDetail.getSkuName());
        builder.append("\n");
        String couponNumber = null;
        boolean isHasCoupon = false;
        CouponInfo couponInfo = jdGoodDetail.getCouponInfo();
        if (couponInfo != null && couponInfo.getCouponList() != null && couponInfo.getCouponList().size() > 0){
            for (Coupon coupon : couponInfo.getCouponList()) {
                // Every coupon marked best overwrites the earlier one, so with several best
                // coupons the last one in the list is used.
                if (coupon.getIsBest() == 1){
                    String discount = String.valueOf(coupon.getDiscount());
                    // Drops a trailing ".0" so 5.0 prints as "5", while 5.5 stays "5.5";
                    // couponNumber must stay a valid decimal for the subtraction below.
                    if (discount.endsWith(".0")){
                        discount = discount.substring(0, discount.length() - 2);
                    }
                    couponNumber = discount;
                    isHasCoupon = true;
                }
            }
        }
        PriceInfo priceInfo = jdGoodDetail.getPriceInfo();
        if (isHasCoupon){
            builder.append("【原价】");
            builder.append(String.valueOf(priceInfo.getLowestPrice()));
            builder.append("元\n");
            builder.append("【到手价】");

            // With a lowest price of 59.0 and coupon "5", the result 54.0 is stripped to "54",
            // while the original price line above still prints "59.0".
            BigDecimal price = new BigDecimal(String.valueOf(priceInfo.getLowestPrice())).subtract(new BigDecimal(couponNumber)).stripTrailingZeros();
            builder.append(price.toPlainString());
            builder.append("元\n");
        }else {
            builder.append("【到手价】");
            builder.append(String.valueOf(priceInfo.getLowestPrice()));
            builder.append("元\n");
        }
        builder.append("-----------------------\n");
        // The order line carries the short promotion URL, which the Taobao branch replaces with
        // the coupon password.
        builder.append("下单链接: " + jdPromotion.getShortURL());

        ShareBean shareBean = new ShareBean();
        shareBean.setSelect(true);
        shareBean.setType(0);
        shareBean.setContent(builder.toString());
        shareBeanList.add(shareBean);

        List<String> imgList = new ArrayList<>();
        // JD images are added as given, without the duplicate check used for Taobao; with no image
        // info only the text entry is shown.
        if (jdGoodDetail.getImageInfo() != null && jdGoodDetail.getImageInfo().getImageList() != null && jdGoodDetail.getImageInfo().getImageList().size() > 0){
            for (Image image : jdGoodDetail.getImageInfo().getImageList()) {
                imgList.add(image.getUrl());
            }
        }
        for (int i = 0; i < imgList.size(); i++) {
            String url = imgList.get(i);
            ShareBean imgBean = new ShareBean();
            imgBean.setSelect(i == 0);
            imgBean.setType(1);
            imgBean.setUrl(url);
            shareBeanList.add(imgBean);
        }
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches the toolbar's left button by its runtime ID, since that button comes from
        // CustomToolBar rather than a fixed layout ID.
        if (id == toolBal.getLeftBtn().getId()){
            pop();
        }else if (id == R.id.btnShare){
            share();
        }
    }

    /**
     * Asks for write permission, then asks FileUtil to scan the given file; if that returns false
     * it shows a failure toast, and a refusal does nothing.
     */
    private void saveToAlbum(final Context context, final String srcPath){
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                if(!FileUtil.scanFile(new File(srcPath),getContext())){
                    showShort("图片保存到相册失败");
                }
            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * Splits the selected entries into the text and the pictures; as only one type 0 entry is ever
     * created, selectTxt holds that entry's content or stays null.
     */
    private void share() {
        List<ShareBean> selectPicList = new ArrayList<>();
        String selectTxt = null;
        boolean isSelectText = false;
        for (int i = 0; i < shareBeanList.size(); i++) {
            ShareBean shareBean = shareBeanList.get(i);
            if (shareBean.isSelect()) {
                if (shareBean.getType() == 0) {
                    selectTxt = shareBean.getContent();
                }else {
                    selectPicList.add(shareBean);
                }
            }
        }
        // 复制文字到剪贴板
        if (selectTxt != null) {
            isSelectText = true;
            // Copying happens synchronously on the click, before any permission prompt for images.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label",selectTxt);
            clipboardManager.setPrimaryClip(clipData);
        }

        // 保存图片到相册
        boolean isSelectPic = false;
        // isSelectPic reflects the selection only; download, save and permission results are
        // reported separately through saveFail toasts.
        if (selectPicList.size() > 0){
            isSelectPic = true;
            // The permission callback runs later, so the summary dialog below can appear before
            // any image is saved.
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    GlobalThreadManager.getInstance().addRun(new Runnable() {
                        @Override
                        public void run() {
                            // Glide's submit().get() blocks until the bitmap loads, which is why
                            // this loop runs on a GlobalThreadManager thread. Every image is
                            // written to the same goodsPic/temp.png, so each file is scanned
                            // before the next iteration overwrites it. The application context
                            // serves after the page is left.
                            for (int i = 0; i < selectPicList.size(); i++) {
                                ShareBean shareBean = selectPicList.get(i);
                                try {
                                    Bitmap bitmap = Glide.with(AppGlobal.getApplicationContext()).asBitmap().load(shareBean.getUrl()).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                    File saveBitmapFile = FileUtil.saveBitmap(AppGlobal.getApplicationContext().getFilesDir() + "/" + "goodsPic" + "/", "temp.png", bitmap);
                                    if (saveBitmapFile != null) {
                                        if(FileUtil.scanFile(saveBitmapFile,AppGlobal.getApplicationContext())){
                                            saveSuccess();
                                        } else {
                                            saveFail();
                                        }
                                    } else {
                                        saveFail();
                                    }
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                    saveFail();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    saveFail();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onReject() {
                    // A refused permission is reported with the same failure toast as a failed
                    // download.
                    saveFail();
                }
            });
        }
        // With nothing selected, only a prompt toast is shown and no dialog opens.
        if (!isSelectText && !isSelectPic){
            showShort("请选择要分享的内容");
            return;
        }
        // The dialog message combines a clipboard sentence and a saved-images sentence with a
        // closing line, depending on which parts were selected.
        StringBuilder builder = new StringBuilder();
        if (isSelectText){
            builder.append("已复制文本内容到剪切板，");
        }
        if (isSelectPic){
            builder.append("已保存图片到本地，");
        }
        builder.append("可以去手动发送给你的朋友啦");
        showTipDialog(builder.toString(), null);
    }

    private void saveFail() {
        // Posted to the main handler because this is called from the worker thread in share(),
        // which may end after the page is left.
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(AppGlobal.getApplicationContext(), "图片保存到相册失败");
            }
        });
    }

    /**
     * A successful save is only logged; the user sees no per-image success message beyond the
     * earlier dialog.
     */
    private void saveSuccess() {
        Log.d(TAG, "saveSuccess: ");
    }
}
