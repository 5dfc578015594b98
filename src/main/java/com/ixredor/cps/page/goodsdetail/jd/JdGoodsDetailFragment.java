/*
 * Shows the full detail of a JD goods item passed in as a serializable argument, and lets the user
 * buy it in JD or share it. newInstance stores the bean in the arguments, and onBindView reads it
 * back before initViews because every loader reads jdGoodDetail. Buy and share both request a
 * promotion link from the backend with the item's material URL. On success, buy opens the short
 * URL through the Kepler web view service, and share starts ShareGoodsFragment with the promotion
 * and the detail. Kepler status callbacks are posted to AppGlobal's handler, where they toggle the
 * loading dialog and report the outcome.
 */
package com.ixredor.cps.page.goodsdetail.jd;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.GlideUtil;
import com.brirolor.code.utils.LoadingUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.Coupon;
import com.ixredor.cps.bean.jd.CouponInfo;
import com.ixredor.cps.bean.jd.Image;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.jd.JdPromotion;
import com.ixredor.cps.bean.jd.PriceInfo;
import com.ixredor.cps.page.share.ShareGoodsFragment;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;

import java.math.BigDecimal;
import java.util.List;

public class JdGoodsDetailFragment extends BaseProjectFragment implements View.OnClickListener {
    /**
     * Argument key shared by newInstance and getBundleData.
     */
    private static final String KEY_GOODS_DETAIL = "GoodsDetail";
    private JdGoodDetail jdGoodDetail;
    /**
     * Passed unchanged with every openAppWebViewPage call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private ImageView imvTop;
    private ViewGroup vgDetail;
    private TextView tvOrderCount;
    private TextView tvCommission;
    private TextView tvGoodsName;
    private TextView tvShopName;
    private TextView tvOwner;
    private TextView tvGoodsPrice;
    private TextView tvOriginalPrice;
    private TextView tvCoupon;

    public static JdGoodsDetailFragment newInstance(JdGoodDetail jdGoodDetail) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS_DETAIL, jdGoodDetail);
        JdGoodsDetailFragment fragment = new JdGoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The bean must be read before initViews, whose loaders all dereference jdGoodDetail.
        getBundleData();
        initViews();
        initListeners();
    }

    private void getBundleData() {
        // Relies on the fragment having been created through newInstance, which sets these
        // arguments.
        jdGoodDetail = (JdGoodDetail) getArguments().getSerializable(KEY_GOODS_DETAIL);
    }

    private void initViews() {
        imvTop = findView(R.id.imvTop);
        vgDetail = findView(R.id.vgDetail);
        tvOrderCount = findView(R.id.tvOrderCount);
        tvCommission = findView(R.id.tvCommission);
        tvGoodsName = findView(R.id.tvGoodsName);
        tvOwner = findView(R.id.tvOwner);
        tvGoodsPrice = findView(R.id.tvGoodsPrice);
        tvOriginalPrice = findView(R.id.tvOriginalPrice);
        tvCoupon = findView(R.id.tvCoupon);
        tvShopName = findView(R.id.tvShopName);
        // The loaders run only after every view has been looked up, since they write into these
        // views.
        loadGoodsImages();
        loadPriceInfo();
        loadCouponInfo();
        loadCommissionInfo();
        tvGoodsName.setText(jdGoodDetail.getSkuName());
        tvShopName.setText(jdGoodDetail.getShopInfo().getShopName());
        // An owner of "g" shows "京东自营"; any other value, including null, shows "京东".
        tvOwner.setText("g".equals(jdGoodDetail.getOwner()) ? "京东自营" : "京东");
        // For example, 120 orders in 30 days displays as "已售120".
        tvOrderCount.setText("已售" + jdGoodDetail.getInOrderCount30Days());
    }

    private void initListeners() {
        findView(R.id.imvBack).setOnClickListener(this);
        findView(R.id.btnBuy).setOnClickListener(this);
        findView(R.id.btnShare).setOnClickListener(this);
    }

    /**
     * Hides the commission view when there is no commission info, instead of leaving the layout
     * text.
     */
    private void loadCommissionInfo() {
        if (jdGoodDetail.getCommissionInfo() == null) {
            tvCommission.setVisibility(View.GONE);
            return;
        }
        tvCommission.setText(String.valueOf(jdGoodDetail.getCommissionInfo().getCouponCommission()));
    }

    /**
     * 加载商品图片
     */
    private void loadGoodsImages() {
        if (jdGoodDetail.getImageInfo() == null || jdGoodDetail.getImageInfo().getImageList() == null || jdGoodDetail.getImageInfo().getImageList().size() == 0) {
            imvTop.setVisibility(View.GONE);
            return;
        }
        List<Image> imageList = jdGoodDetail.getImageInfo().getImageList();
        // The first image fills imvTop, and each later one gets its own inflated view appended to
        // vgDetail in list order. For example, three images give imvTop plus two appended views.
        for (int i = 0; i < imageList.size(); i++) {
            Image image = imageList.get(i);
            if (i == 0) {
                GlideUtil.loadPicWithPlaceholder(getContext(), image.getUrl(), R.drawable.placeholder, imvTop);
            } else {
                // With a null root, the inflater returns the inflated layout's own root view,
                // which is cast to ImageView here.
                ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_image, null, true);
                vgDetail.addView(iv);
                GlideUtil.loadPicWithPlaceholder(getContext(), image.getUrl(), R.drawable.placeholder, iv);
            }
        }
    }

    /**
     * Shows lowestPrice, replaced by lowestPrice minus the discount when a best coupon exists.
     * Each flagged coupon recomputes from lowestPrice, so the last one wins; for example, 59.9
     * minus 10.0 shows "49.9", with 59.9 struck through.
     */
    private void loadPriceInfo() {
        PriceInfo priceInfo = jdGoodDetail.getPriceInfo();
        if (priceInfo == null) {
            return;
        }
        tvOriginalPrice.setText(String.valueOf(priceInfo.getLowestPrice()));
        tvOriginalPrice.setVisibility(View.GONE);
        CouponInfo couponInfo = jdGoodDetail.getCouponInfo();
        tvGoodsPrice.setText(String.valueOf(priceInfo.getLowestPrice()));
        if (couponInfo != null && couponInfo.getCouponList() != null && couponInfo.getCouponList().size() > 0) {
            for (Coupon coupon : couponInfo.getCouponList()) {
                if (coupon.getIsBest() == 1) {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    TextPaint paint = tvOriginalPrice.getPaint();
                    paint.setColor(getContext().getResources().getColor(R.color.textColorCommonMinor));
                    paint.setAntiAlias(true);
                    paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    double discount = coupon.getDiscount();
                    // Going through String.valueOf keeps the double's short decimal text, so the
                    // subtraction is exact for the values shown.
                    BigDecimal lowestPrice = new BigDecimal(String.valueOf(priceInfo.getLowestPrice()));
                    BigDecimal couponDiscount = new BigDecimal(String.valueOf(discount));
                    BigDecimal finalPrice = lowestPrice.subtract(couponDiscount);
                    tvGoodsPrice.setText(finalPrice.stripTrailingZeros().toPlainString());
                }
            }
        }
    }

    /**
     * The badge starts hidden and is shown only for a coupon flagged isBest == 1. The validity
     * window only decides which log line is written; the badge is shown either way.
     */
    private void loadCouponInfo() {
        CouponInfo couponInfo = jdGoodDetail.getCouponInfo();
        tvCoupon.setVisibility(View.GONE);
        if (couponInfo == null || couponInfo.getCouponList() == null || couponInfo.getCouponList().size() <= 0) {
            return;
        }
        for (Coupon coupon : couponInfo.getCouponList()) {
            if (coupon.getIsBest() == 1) {
                if (System.currentTimeMillis() > coupon.getUseStartTime() && System.currentTimeMillis() < coupon.getUseEndTime()) {
                    Log.d(TAG, "loadCouponInfo: 还在有效期内");
                } else {
                    Log.w(TAG, "loadCouponInfo: 不在有效期内");
                }
                tvCoupon.setVisibility(View.VISIBLE);
                String couponPrice = String.valueOf(coupon.getDiscount());
                // A whole discount loses its ".0", so 10.0 gives "10元券" while 10.5 stays "10.5元券".
                if (couponPrice.endsWith(".0")) {
                    couponPrice = couponPrice.substring(0, couponPrice.length() - 2);
                }
                couponPrice += "元券";
                tvCoupon.setText(couponPrice);
            }
        }
    }

    private void toBuy() {
        getLink(1);
    }

    private void toShare() {
        getLink(2);
    }

    /**
     * @param toType 1：去京东购买；2：去分享
     */
    private void getLink(int toType) {
        // The backend turns the material URL into a promotion. A null promotion or an empty short
        // URL shows an error toast instead of navigating.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.cps-api.example//lucky/jd/createPromotionInfo")
                .param("materialId", jdGoodDetail.getMaterialUrl())
                .callback(new ResultDataCallBack<JdPromotion>(JdPromotion.class) {
                    @Override
                    public void onSuccess(JdPromotion promotion) {
                        Log.d(TAG, "getLink onSuccess: " + promotion);
                        if (promotion == null || TextUtils.isEmpty(promotion.getShortURL())) {
                            showShort("商品信息错误，跳转失败");
                        } else {
                            String shortURL = promotion.getShortURL();
                            // Any toType other than 1 takes the share path.
                            if (toType == 1) {
                                KeplerApiManager.getWebViewService().openAppWebViewPage(getContext(), shortURL, mKeplerAttachParameter, mOpenAppAction);
                            } else {
                                start(ShareGoodsFragment.newInstanceJingDong(promotion, jdGoodDetail));
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "onFail: " + msg);
                        // The toast text comes from ResultUtil, based on the failure code and
                        // message.
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imvBack) {
            pop();
        } else if (id == R.id.btnBuy) {
            toBuy();
        } else if (id == R.id.btnShare) {
            toShare();
        }
    }

    /**
     * Receives Kepler open-app status reports. All UI work is posted through AppGlobal's handler
     * rather than run inside the callback.
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {

            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Status 1 shows the loading dialog, and any other status stops it, so loading
                    // ends at the next report.
                    if (status == 1) {
                        LoadingUtil.showLoadingDialog(getContext());
                    } else {
                        LoadingUtil.stopLoadingDialog();
                    }
                    // Each status only writes the log line shown; status 3 alone also asks the
                    // user to install JD.
                    if (status == 3) {
                        Log.d(TAG, "onStatus: 未安装京东");
                        showShort("请先安装京东app");
                    } else if (status == 4) {
                        Log.d(TAG, "onStatus: 不在白名单");
                    } else if (status == 2) {
                        Log.d(TAG, "onStatus: 协议错误");
                    } else if (status == 0) {
                        Log.d(TAG, "onStatus: 呼京东成功");
                    } else if (status == -1100) {
                        Log.d(TAG, "onStatus: 网络异常");
                    }
                }
            });
        }
    };
}
