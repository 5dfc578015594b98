/*
 * Shows a dialog summarising a goods item found in the clipboard and lets the user open its full
 * detail page or close the dialog. The string form of the SuperGoods payload is parsed with Gson
 * into a Taobao or JD detail bean according to the platform code. initView turns either bean into
 * one common argument list for loadUi, which fills the image, title, platform label, commission,
 * price and coupon views. The detail button parses the payload again and starts the matching
 * detail fragment through the supplied SupportFragmentDelegate after cancelling the dialog.
 */
package com.ixredor.cps.page;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.code.utils.GlideUtil;
import com.brirolor.code.utils.GsonUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.SuperGoods;
import com.ixredor.cps.bean.jd.Coupon;
import com.ixredor.cps.bean.jd.CouponInfo;
import com.ixredor.cps.bean.jd.ImageInfo;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.jd.PriceInfo;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.enums.PlatformType;
import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbGoodsDetailFragment;

import java.math.BigDecimal;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * 检测到剪贴板有商品数据时展示的对话框
 */
public class ClipboardGoodsDialog extends BaseDialog implements View.OnClickListener {
    private ImageView imv;
    private TextView tvCoupon;
    private TextView tvCommission;
    private TextView tvGoodsName;
    private TextView tvOwner;
    private TextView tvOriginalPrice;
    private TextView tvGoodsPrice;
    /**
     * Holds the platform code and the raw goods payload; both are read when the views are filled
     * and again when the detail button is pressed.
     */
    private SuperGoods superGoods;
    /**
     * The dialog opens detail pages only through this delegate.
     */
    private SupportFragmentDelegate supportDelegate;

    public ClipboardGoodsDialog(Context context, SuperGoods superGoods, SupportFragmentDelegate supportDelegate) {
        super(context, R.style.Dialog_No_Border);
        this.superGoods = superGoods;
        this.supportDelegate = supportDelegate;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_clipboard_goods;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    /**
     * Views must be looked up before loadUi runs because loadUi writes into them. A platform code
     * other than TAOBAO or JD leaves every view as the layout defines it.
     */
    @Override
    public void initView() {
        imv = findViewById(R.id.imv);
        tvCoupon = findViewById(R.id.tvCoupon);
        tvCommission = findViewById(R.id.tvCommission);
        tvGoodsName = findViewById(R.id.tvGoodsName);
        tvOwner = findViewById(R.id.tvOwner);
        tvOriginalPrice = findViewById(R.id.tvOriginalPrice);
        tvGoodsPrice = findViewById(R.id.tvGoodsPrice);
        // Taobao values go to loadUi almost unchanged: volume serves as the order count,
        // zk_final_price as the price, and the bean's coupon as the coupon string.
        if (superGoods.getPlatformType() == PlatformType.TAOBAO.code) {
            TaobaoGoodDetail taobaoGoodDetail = GsonUtil.getGson().fromJson(superGoods.getGoods().toString(), TaobaoGoodDetail.class);
            loadUi(taobaoGoodDetail.getPict_url()
                    , taobaoGoodDetail.getTitle()
                    , superGoods.getPlatformType()
                    , taobaoGoodDetail.getVolume()
                    , taobaoGoodDetail.getShop_title()
                    , taobaoGoodDetail.getZk_final_price()
                    , taobaoGoodDetail.getCoupon()
                    , String.valueOf(taobaoGoodDetail.getCommission()));
        } else if (superGoods.getPlatformType() == PlatformType.JD.code) {
            JdGoodDetail jdGoodDetail = GsonUtil.getGson().fromJson(superGoods.getGoods().toString(), JdGoodDetail.class);
            ImageInfo imageInfo = jdGoodDetail.getImageInfo();
            String url = null;
            // Only the first image is used. url stays null when the list is missing or empty, so
            // loadUi skips image loading.
            if (imageInfo != null && imageInfo.getImageList() != null && imageInfo.getImageList().size() > 0) {
                url = imageInfo.getImageList().get(0).getUrl();
            }
            // Defaults to an empty string when the detail has no shop info.
            String shopName = "";
            if (jdGoodDetail.getShopInfo() != null) {
                shopName = jdGoodDetail.getShopInfo().getShopName();
            }
            // Every coupon flagged isBest == 1 overwrites this value, so the last flagged coupon
            // in the list wins. It stays null when no coupon is flagged.
            Double coupon = null;
            CouponInfo couponInfo = jdGoodDetail.getCouponInfo();
            if (couponInfo != null && couponInfo.getCouponList() != null && couponInfo.getCouponList().size() > 0) {
                List<Coupon> couponList = couponInfo.getCouponList();
                for (Coupon item : couponList) {
                    if (item.getIsBest() == 1) {
                        coupon = item.getDiscount();
                    }
                }
            }
            // Stays null without price info, which makes loadPrice return without touching the
            // price views. For example, a lowestPrice of 59.9 becomes "59.9".
            String price = null;
            PriceInfo priceInfo = jdGoodDetail.getPriceInfo();
            if (priceInfo != null) {
                price = String.valueOf(priceInfo.getLowestPrice());
            }
            // A null commission leaves tvCommission showing the layout's own text.
            String commission = null;
            if (jdGoodDetail.getCommissionInfo() != null) {
                commission = String.valueOf(jdGoodDetail.getCommissionInfo().getCouponCommission());
            }
            // A Double coupon such as 10.0 reaches loadUi as "10.0". A missing coupon reaches it
            // as null, which hides the coupon badge.
            loadUi(url
                    , jdGoodDetail.getSkuName()
                    , superGoods.getPlatformType()
                    , jdGoodDetail.getInOrderCount30Days()
                    , shopName
                    , price
                    , coupon == null ? null : String.valueOf(coupon)
                    , commission);
        }
    }

    /**
     * Fills the shared views from platform-neutral values. Null imgSrc, commission or price each
     * leave their view unchanged.
     */
    private void loadUi(String imgSrc
            , String title
            , int platformType
            , long orderCount
            , String goodsOwner
            , String price
            , String couponPrice
            , String commission) {
        if (imgSrc != null) {
            GlideUtil.loadPic(getContext(), imgSrc, imv);
        }
        tvGoodsName.setText(title);
        // The label comes from the platform code, not from goodsOwner; unknown codes get "未知".
        if (platformType == PlatformType.JD.code) {
            tvOwner.setText("京东");
        } else if (platformType == PlatformType.TAOBAO.code) {
            tvOwner.setText("淘宝");
        } else {
            tvOwner.setText("未知");
        }
        if (commission != null) {
            tvCommission.setText(commission);
        }
        // loadPrice and loadCouponInfo both treat an empty or "0" coupon as no coupon, so the
        // price display and the coupon badge stay consistent.
        loadPrice(price, couponPrice);
        loadCouponInfo(couponPrice);
    }

    /**
     * Shows the price, or the price minus the coupon when one applies. For example, price "100"
     * and coupon "20.0" give 80.0, which stripTrailingZeros and toPlainString render as "80",
     * while "100" is shown struck through.
     */
    private void loadPrice(String price, String couponPrice) {
        if (price == null) {
            return;
        }
        // The original-price view stays hidden unless a coupon is subtracted below.
        tvOriginalPrice.setVisibility(View.GONE);
        tvOriginalPrice.setText(price);
        tvGoodsPrice.setText(price);
        if (!TextUtils.isEmpty(couponPrice) && !couponPrice.equals("0")) {
            // The parsed double is turned back into text so that BigDecimal works from its decimal
            // form rather than its binary expansion; for example, 10.1 stays exactly 10.1.
            double coupon = Double.parseDouble(couponPrice);
            BigDecimal originalPrice = new BigDecimal(price);
            BigDecimal couponDiscount = new BigDecimal(String.valueOf(coupon));
            BigDecimal finalPrice = originalPrice.subtract(couponDiscount);
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvGoodsPrice.setText(finalPrice.stripTrailingZeros().toPlainString());
            // setFlags replaces the paint's existing flags with exactly strike-through and
            // anti-alias.
            TextPaint paint = tvOriginalPrice.getPaint();
            paint.setColor(getContext().getResources().getColor(R.color.textColorCommonMinor));
            paint.setAntiAlias(true);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * A non-empty coupon such as "10.0" is shown as "10.0元券"; empty or "0" hides the badge.
     */
    private void loadCouponInfo(String couponPrice) {
        if (TextUtils.isEmpty(couponPrice) || couponPrice.equals("0")) {
            tvCoupon.setVisibility(View.GONE);
        } else {
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(couponPrice + "元券");
        }
    }

    @Override
    public void initListener() {
        // The dialog is cancelled before navigation, and the payload is parsed again with the same
        // platform rules as initView. Other platform codes only close the dialog.
        findViewById(R.id.btnDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (superGoods.getPlatformType() == PlatformType.TAOBAO.code) {
                    TaobaoGoodDetail taobaoGoodDetail = GsonUtil.getGson().fromJson(superGoods.getGoods().toString(), TaobaoGoodDetail.class);
                    supportDelegate.start(TbGoodsDetailFragment.newInstance(taobaoGoodDetail));
                } else if (superGoods.getPlatformType() == PlatformType.JD.code) {
                    JdGoodDetail jdGoodDetail = GsonUtil.getGson().fromJson(superGoods.getGoods().toString(), JdGoodDetail.class);
                    supportDelegate.start(JdGoodsDetailFragment.newInstance(jdGoodDetail));
                }
            }
        });

        findViewById(R.id.imvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
