/*
 * Shows one Taobao item passed in through the fragment arguments and lets the user either buy it
 * or share it. onBindView reads the item, fills the image, price, coupon, commission and store
 * views from it, and logs a count event. The Buy and Share buttons both enter checkRelation, with
 * a type of 1 or 2. checkRelation asks the server whether the account is authorized, then either
 * fetches a promotion link through getPromotionInfo or runs requestAuth. The web login in
 * requestAuth calls checkRelation again with isToAuth false, so a second missing relation ends in
 * a toast instead of another login.
 */
package com.ixredor.cps.page.goodsdetail.taobao;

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

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.bean.taobao.TaobaoPromotion;
import com.ixredor.cps.bean.taobao.TaobaoRelation;
import com.ixredor.cps.page.share.ShareGoodsFragment;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TbGoodsDetailFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the item and getBundleData reads it back.
     */
    private static final String KEY_GOODS_DETAIL = "GoodsDetail";
    private ViewGroup vgDetail;
    private TextView tvOrderCount, tvCommission, tvGoodsName, tvOwner, tvGoodsPrice, tvOriginalPrice, tvShopName, tvCoupon;
    private ImageView imvTop;

    /**
     * Set only by getBundleData; every view-filling method and both server requests read it, so it
     * must be set before any of them run.
     */
    private TaobaoGoodDetail goodDetail;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_goods_detail;
    }

    /**
     * Stores the item as a Serializable argument rather than in a field, so getBundleData can find
     * it through getArguments().
     */
    public static TbGoodsDetailFragment newInstance(TaobaoGoodDetail goodDetail) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS_DETAIL, goodDetail);
        TbGoodsDetailFragment fragment = new TbGoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Must run first, because initViews and setCountJEvent both dereference goodDetail.
        getBundleData();
        initViews();
        initListeners();

        setCountJEvent();
    }

    /**
     * Sends a count event with id "1" carrying the item title and the cached user's id, or "0"
     * when no user is cached, so the uid key is set in both cases.
     */
    private void setCountJEvent() {
        CountEvent countEvent = new CountEvent("1");
        countEvent.addKeyValue("goodsName", goodDetail.getTitle());
        User cacheUser = CacheUtil.getCacheUser();
        if (cacheUser != null) {
            countEvent.addKeyValue("uid", String.valueOf(cacheUser.getId()));
        } else {
            countEvent.addKeyValue("uid", "0");
        }
        JAnalyticsInterface.onEvent(getContext(), countEvent);
    }

    private void testCount() {
        for (int i = 0; i < 12; i++) {
            CountEvent countEvent = new CountEvent("1");
            countEvent.addKeyValue("uid", String.valueOf(i));
            countEvent.addKeyValue("goodsName", goodDetail.getTitle()+"i");
            JAnalyticsInterface.onEvent(getContext(), countEvent);
        }
    }

    /**
     * Builds a browse event from the item id, title and a fixed page name with a duration of 0,
     * and uses the same uid rule as setCountJEvent.
     */
    private void setBrowseJEvent() {
        BrowseEvent browseEvent = new BrowseEvent(String.valueOf(goodDetail.getNum_iid()), goodDetail.getTitle(), "淘宝商品详情", 0);
        User cacheUser = CacheUtil.getCacheUser();
        if (cacheUser != null) {
            browseEvent.addKeyValue("uid", String.valueOf(cacheUser.getId()));
        } else {
            browseEvent.addKeyValue("uid", "0");
        }
        JAnalyticsInterface.onEvent(getContext(), browseEvent);

    }

    private void getBundleData() {
        goodDetail = (TaobaoGoodDetail) getArguments().getSerializable(KEY_GOODS_DETAIL);
    }

    /**
     * Every view is looked up before the load methods below run, since each of them writes into
     * these fields.
     */
    private void initViews() {
        imvTop = findView(R.id.imvTop);
        tvOrderCount = findView(R.id.tvOrderCount);

        vgDetail = findView(R.id.vgDetail);

        tvCommission = findView(R.id.tvCommission);
        tvGoodsName = findView(R.id.tvGoodsName);
        tvOwner = findView(R.id.tvOwner);
        tvGoodsPrice = findView(R.id.tvGoodsPrice);
        tvOriginalPrice = findView(R.id.tvOriginalPrice);
        tvCoupon = findView(R.id.tvCoupon);
        tvShopName = findView(R.id.tvShopName);

        loadGoodsImages();
        loadPriceInfo();
        loadCouponInfo();
        loadCommissionInfo();
        tvGoodsName.setText(goodDetail.getTitle());
        tvShopName.setText(goodDetail.getShop_title());
        // A user_type of 1 selects the first store label; any other value, including 0, selects
        // the second.
        tvOwner.setText(goodDetail.getUser_type() == 1 ? "天猫" : "淘宝");
        // The sales volume is appended as-is after a fixed prefix, with no formatting.
        tvOrderCount.setText("已售" + goodDetail.getVolume());
    }

    private void initListeners() {
        findView(R.id.imvBack).setOnClickListener(this);
        findView(R.id.btnBuy).setOnClickListener(this);
        findView(R.id.btnShare).setOnClickListener(this);
    }

    private void loadCommissionInfo() {
        tvCommission.setText(String.valueOf(goodDetail.getCommission()));
    }

    /**
     * Collects pict_url first and then each small image not already in the list. For example,
     * pict_url A with small images [A, B, C] gives [A, B, C]: A goes to the header view and B and
     * C become new image views in vgDetail.
     */
    private void loadGoodsImages() {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(goodDetail.getPict_url());
        // When small_images is null, only the main picture is shown.
        if (goodDetail.getSmall_images() != null) {
            for (String smallImage : goodDetail.getSmall_images().getString()) {
                // Skips repeats, so an image equal to the main picture is not shown twice.
                if (!imageUrls.contains(smallImage)) {
                    imageUrls.add(smallImage);
                }
            }
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            // Index 0 always fills the fixed header view, even when it is the only image.
            if (i == 0) {
                GlideUtil.loadPicWithPlaceholder(getContext(), imageUrls.get(0), R.drawable.placeholder, imvTop);
            } else {
                // With a null root, inflate returns the ImageView itself and attachToRoot has no
                // effect, so the next line adds it to vgDetail.
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_image, null, true);
                vgDetail.addView(imageView);
                GlideUtil.loadPicWithPlaceholder(getContext(), imageUrl, R.drawable.placeholder, imageView);

            }
        }
    }

    /**
     * By default the price line shows zk_final_price and the original-price view is hidden. With a
     * coupon, the original price is shown struck through and the coupon is subtracted from the
     * price line.
     */
    private void loadPriceInfo() {
        tvOriginalPrice.setText(String.valueOf(goodDetail.getZk_final_price()));
        tvOriginalPrice.setVisibility(View.GONE);
        tvGoodsPrice.setText("¥" + goodDetail.getZk_final_price());
        // Only the exact string "0" counts as no coupon; a value such as "0.0" enters the branch
        // and subtracts zero.
        if (!TextUtils.isEmpty(goodDetail.getCoupon()) && !goodDetail.getCoupon().equals("0")) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            TextPaint paint = tvOriginalPrice.getPaint();
            paint.setColor(getContext().getResources().getColor(R.color.textColorCommonMinor));
            paint.setAntiAlias(true);
            // Setting the flags replaces the paint's earlier flags, which is why anti-aliasing is
            // listed again next to the strike-through flag.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // String.valueOf keeps the printed decimal form, so 99.9 minus "10" gives exactly
            // 89.9. Also, 99.0 minus "10" gives 89.0, which stripTrailingZeros and toPlainString
            // print as "89". A coupon string that is not a number makes the BigDecimal constructor
            // throw NumberFormatException.
            BigDecimal originalPrice = new BigDecimal(String.valueOf(goodDetail.getZk_final_price()));
            BigDecimal couponAmount = new BigDecimal(goodDetail.getCoupon());
            BigDecimal finalPrice = originalPrice.subtract(couponAmount);
            tvGoodsPrice.setText("¥" + finalPrice.stripTrailingZeros().toPlainString());

        }
    }

    /**
     * Hidden unless there is a coupon, which uses the same rule as loadPriceInfo. "5.0" is shown
     * as "5" followed by the coupon suffix, while "5.5" is kept as it is.
     */
    private void loadCouponInfo() {
        tvCoupon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goodDetail.getCoupon()) && !goodDetail.getCoupon().equals("0")) {
            tvCoupon.setVisibility(View.VISIBLE);
            String couponPrice = goodDetail.getCoupon();
            if (couponPrice.endsWith(".0")) couponPrice = couponPrice.substring(0, couponPrice.length() - 2);
            couponPrice += "元券";
            tvCoupon.setText(couponPrice);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than these three ids are ignored.
        int id = v.getId();
        if (id == R.id.btnShare) {
            toShare();
        } else if (id == R.id.imvBack) {
            pop();
        } else if (id == R.id.btnBuy) {
            toBuy();
        }
    }

    /**
     * Type 1 means open the promotion link for buying; isToAuth true allows a login prompt if the
     * account is not yet authorized.
     */
    private void toBuy() {
        checkRelation(true, 1);
    }

    /**
     * Type 2, or any value other than 1, means the promotion is passed on to the share page.
     */
    private void toShare() {
        checkRelation(true, 2);
    }

    /**
     * isToAuth is true only on the first attempt from a button. requestAuth calls back in with
     * false, so a relation still missing after login shows a message instead of restarting the
     * login.
     */
    private void checkRelation(final boolean isToAuth, final int toType) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//lucky/taobao/checkTaobaoAuth")
                .exitPageAutoCancel(this)
                .callback(new ResultDataCallBack<TaobaoRelation>(TaobaoRelation.class) {
                    @Override
                    public void onSuccess(TaobaoRelation relation) {
                        Log.d(TAG, "getRelation onSuccess: " + relation);
                        // A null relation is taken to mean the account has no authorization yet.
                        if (relation == null) {
                            if (isToAuth) {
                                Log.d(TAG, "getRelation onSuccess getRelation is null，请求授权");
                                requestAuth(toType);
                            } else {
                                showShort("授权失败，请先授权，购物才能有返利哦");
                            }
                        } else {
                            // An is_conflict of 0 continues to the promotion request; any other
                            // value shows the server's conflict tip with cancel and re-authorize
                            // choices.
                            if (relation.getIs_conflict() == 0) {
                                getPromotionInfo(toType);
                            } else {
                                showTipDialog(relation.getConflict_tip(), false, false, "取消", "重新授权", new TipDialog.TipClickCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        // Logout runs through a callback that only logs;
                                        // requestAuth is started on the next statement without
                                        // waiting for that callback.
                                        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                                            @Override
                                            public void onSuccess(int loginResult, String openId, String userNick) {
                                                Log.d(TAG, "logout onSuccess: ");
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                Log.d(TAG, "logout onFailure: " + msg);
                                            }
                                        });
                                        requestAuth(toType);
                                    }

                                    // Cancelling ends the flow, and nothing is requested.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    /**
     * Requests a promotion link for this item's num_iid. On success, toType decides whether the
     * link is opened or shared; a null body shows a message instead.
     */
    private void getPromotionInfo(final int toType) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//lucky/taobao/createPromotionInfo")
                .param("goodsId", String.valueOf(goodDetail.getNum_iid()))
                .callback(new ResultDataCallBack<TaobaoPromotion>(TaobaoPromotion.class) {
                    @Override
                    public void onSuccess(TaobaoPromotion promotion) {
                        if (promotion == null) {
                            showShort("推广链接为空");
                        } else {
                            // AlibcTrade.openByUrl is called without a WebView or clients, so
                            // there is no web view from this fragment to show the coupon click
                            // URL, and both trade callbacks only log.
                            if (toType == 1) {
                                String url = promotion.getCoupon_click_url();
                                Log.d(TAG, "getPromotionInfo onSuccess: url = " + url);

                                AlibcShowParams showParams = new AlibcShowParams();
                                showParams.setClientType("taobao");
                                AlibcTrade.openByUrl(getActivity(), "", url, null, null, null, showParams, null, null, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        Log.d(TAG, "openByUrl onTradeSuccess: ");
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        Log.e(TAG, "openByUrl onFailure: " + msg);
                                    }
                                });
                            } else {
                                // Pushes the share page with both the promotion and the item it
                                // belongs to.
                                start(ShareGoodsFragment.newInstanceTaobao(promotion, goodDetail));
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "onFail: " + msg);
                        showShort("推广链接获取失败: " + ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    /**
     * Shows the Alibc login. On the result value 2, it opens TbWebFragment on the authorization
     * page and waits for the page to load the redirect address.
     */
    private void requestAuth(final int toType) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.d(TAG, "showLogin onSuccess: loginResult = " + loginResult);
                // Other success results are only logged and do not continue the flow.
                if (loginResult == 2) {
                    final TbWebFragment tbWebFragment = new TbWebFragment();
                    // The listener is set before start(), so TbWebFragment hands it to its web
                    // view client when that client is created.
                    tbWebFragment.setPageLoadListener(new IPageLoadListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadEnd(String url) {
                            // Only a finished load of the redirect address closes the web page.
                            // After that, checkRelation runs with isToAuth false, so a failed
                            // authorization cannot loop back into login.
                            if (url.startsWith("https://www.shop.example//lucky/taobao/authcode")) {//授权成功跳转页面
                                tbWebFragment.pop();
                                checkRelation(false, toType);
                            }
                        }
                    });
                    start(tbWebFragment);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "showLogin onFailure: i=" + code + "   s=" + msg);
                // Only code -2 gets a message for the user; every other login failure is logged
                // only.
                if (code == -2) {
                    showLong("很抱歉，淘宝服务异常，请先确保已经安装淘宝APP，然后卸载示例app后重新安装");
                }
            }
        });
    }


}
