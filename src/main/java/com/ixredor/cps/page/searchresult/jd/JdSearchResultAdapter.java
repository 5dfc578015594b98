/*
 * Binds search results from a list of JdGoodDetail into grid cells and reports a tapped cell's
 * position through IGoodsDetail. Each bind fills the image, price, coupon label, commission and
 * owner label. These fields are shown or hidden afresh on every bind, because views are recycled
 * between rows. The list is the instance the owner passed in. The owner can change it and call
 * notifyDataSetChanged, and rows then read the new contents.
 */
package com.ixredor.cps.page.searchresult.jd;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.Coupon;
import com.ixredor.cps.bean.jd.CouponInfo;
import com.ixredor.cps.bean.jd.ImageInfo;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.jd.PriceInfo;
import com.ixredor.cps.page.searchresult.IGoodsDetail;

import java.math.BigDecimal;
import java.util.List;

public class JdSearchResultAdapter extends LoadMoreRecycleAdapter<JdSearchResultAdapter.MyViewHolder> {
    /**
     * Same list instance given to the superclass. Rows are read directly from it by position.
     */
    private List<JdGoodDetail> goodDetailList;
    private IGoodsDetail iGoodsDetail;

    public JdSearchResultAdapter(List<JdGoodDetail> list, IGoodsDetail iGoodsDetail) {
        super(list, false);
        goodDetailList = list;
        this.iGoodsDetail = iGoodsDetail;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        initViews(holder, position);
    }

    private void initViews(MyViewHolder holder, final int position) {
        // Even positions pad on the right and odd positions on the left, which puts a gap between
        // the two columns of a two-wide grid. For example, position 0 gets right padding and
        // position 1 gets left padding.
        if (position % 2 == 0) {
            holder.viewRoot.setPadding(0, 0, (int) mContext.getResources().getDimension(R.dimen.qb_px_16), 0);
        } else {
            holder.viewRoot.setPadding((int) mContext.getResources().getDimension(R.dimen.qb_px_16), 0, 0, 0);
        }

        JdGoodDetail bean = goodDetailList.get(position);
        loadImage(bean, holder);
        loadPriceInfo(bean, holder);
        loadCouponInfo(bean, holder);
        loadCommissionInfo(bean, holder);

        holder.tvGoodsName.setText(bean.getSkuName());
        // An owner of "g" picks the first label. Any other value, including null, picks the
        // second.
        holder.tvOwner.setText("g".equals(bean.getOwner()) ? "京东自营" : "京东");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position. The owner's toGoodsDetailPage uses it to index the
                // same list.
                iGoodsDetail.toGoodsDetailPage(position);
            }
        });
    }

    private void loadImage(JdGoodDetail bean, MyViewHolder holder) {
        ImageInfo imageInfo = bean.getImageInfo();

        if (imageInfo == null) {
            // INVISIBLE rather than GONE keeps the image's space, so cells without a picture keep
            // the same layout.
            holder.imv.setVisibility(View.INVISIBLE);
            return;
        }

        if (imageInfo.getImageList() == null || imageInfo.getImageList().size() == 0) {
            holder.imv.setVisibility(View.INVISIBLE);
        } else {
            holder.imv.setVisibility(View.VISIBLE);
            // Only the first image in the list is shown.
            GlideUtil.loadPic(mContext, imageInfo.getImageList().get(0).getUrl(), holder.imv);
        }
    }

    private void loadPriceInfo(JdGoodDetail bean, MyViewHolder holder) {
        PriceInfo priceInfo = bean.getPriceInfo();
        // Hidden by default. It reappears only when a best coupon is found below, so a recycled
        // cell never keeps an earlier row's original price.
        holder.tvOriginalPrice.setVisibility(View.GONE);

        if (priceInfo == null) {
            // Cleared so a recycled cell does not show another item's price.
            holder.tvOriginalPrice.setText("");
            holder.tvGoodsPrice.setText("");
            return;
        }

        // Both fields start at the lowest price. The goods price is overwritten only when a best
        // coupon applies.
        holder.tvOriginalPrice.setText(String.valueOf(priceInfo.getLowestPrice()));
        holder.tvGoodsPrice.setText(String.valueOf(priceInfo.getLowestPrice()));

        CouponInfo couponInfo = bean.getCouponInfo();

        if (couponInfo == null || couponInfo.getCouponList() == null || couponInfo.getCouponList().size() <= 0) {
            return;
        }

        for (Coupon coupon : couponInfo.getCouponList()) {
            if (coupon.getIsBest() == 1) {
                double discount = coupon.getDiscount();
                // Subtracts through decimal strings to avoid binary double error. For example,
                // 19.9 minus 5.0 gives 14.9, and 20.0 minus 5.0 gives 15.0, which
                // stripTrailingZeros prints as "15".
                BigDecimal finalPrice = new BigDecimal(String.valueOf(priceInfo.getLowestPrice())).subtract(new BigDecimal(String.valueOf(discount)));

                holder.tvOriginalPrice.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setText(finalPrice.stripTrailingZeros().toPlainString());

                // Strikes through the original price so it reads as the pre-coupon amount.
                TextPaint paint = holder.tvOriginalPrice.getPaint();
                paint.setColor(mContext.getResources().getColor(R.color.textColorCommonMinor));
                paint.setAntiAlias(true);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                // Only the first coupon flagged best sets the price.
                break;
            }
        }
    }

    private void loadCouponInfo(JdGoodDetail bean, MyViewHolder holder) {
        CouponInfo couponInfo = bean.getCouponInfo();

        if (couponInfo == null || couponInfo.getCouponList() == null || couponInfo.getCouponList().size() == 0) {
            holder.tvCoupon.setVisibility(View.GONE);
        } else {
            // Shown only when a coupon below is flagged best.
            holder.tvCoupon.setVisibility(View.GONE);

            // There is no break, so when several coupons are flagged best, the last one sets the
            // label.
            for (Coupon coupon : couponInfo.getCouponList()) {
                if (coupon.getIsBest() == 1) {
                    String discountStr = String.valueOf(coupon.getDiscount());

                    // Drops a whole-number ".0", so a discount of 5.0 reads "5" while 5.5 stays
                    // "5.5".
                    if (discountStr.endsWith(".0")) {
                        discountStr = discountStr.substring(0, discountStr.length() - 2);
                    }

                    String couponStr = discountStr + "元券";
                    holder.tvCoupon.setVisibility(View.VISIBLE);
                    holder.tvCoupon.setText(couponStr);
                }
            }
        }
    }

    private void loadCommissionInfo(JdGoodDetail bean, MyViewHolder holder) {
        // With no commission info the field is hidden. Otherwise it shows getCouponCommission()
        // from that info.
        if (bean.getCommissionInfo() == null) {
            holder.tvCommission.setVisibility(View.GONE);
        } else {
            holder.tvCommission.setVisibility(View.VISIBLE);
            holder.tvCommission.setText(String.valueOf(bean.getCommissionInfo().getCouponCommission()));
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Caches the cell's views once, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewRoot;
        private ImageView imv;
        private TextView tvOwner, tvGoodsName, tvGoodsPrice, tvOriginalPrice, tvCoupon, tvCommission;

        public MyViewHolder(View rootView) {
            super(rootView);
            viewRoot = rootView.findViewById(R.id.viewRoot);
            imv = rootView.findViewById(R.id.imv);
            tvGoodsName = rootView.findViewById(R.id.tvGoodsName);
            tvGoodsPrice = rootView.findViewById(R.id.tvGoodsPrice);
            tvOriginalPrice = rootView.findViewById(R.id.tvOriginalPrice);
            tvCommission = rootView.findViewById(R.id.tvCommission);
            tvCoupon = rootView.findViewById(R.id.tvCoupon);
            tvOwner = rootView.findViewById(R.id.tvOwner);
        }
    }
}
