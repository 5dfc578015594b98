/*
 * Binds search result items to grid cells showing an image, title, platform label, commission, and
 * a price that subtracts the coupon value when there is one. Each bind reads the item at its
 * position from the list the fragment owns. It then fills a MyViewHolder through separate helpers
 * for the image, price, coupon and commission. A tap on a cell is handed back, with the bound
 * position, to the IGoodsDetail given at construction.
 */
package com.ixredor.cps.page.searchresult.taobao;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.page.searchresult.IGoodsDetail;

import java.math.BigDecimal;
import java.util.List;

public class TaobaoSearchResultAdapter extends LoadMoreRecycleAdapter<TaobaoSearchResultAdapter.MyViewHolder> {
    private List<TaobaoGoodDetail> goodDetailList;

    private IGoodsDetail iGoodsDetail;
    /**
     * Keeps the caller's list itself, so changes the fragment makes show up once it notifies the
     * adapter.
     */
    public TaobaoSearchResultAdapter(List<TaobaoGoodDetail> dataList, IGoodsDetail iGoodsDetail) {
        super(dataList, false);
        this.goodDetailList=dataList;
        this.iGoodsDetail=iGoodsDetail;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        initViews(holder, position);
    }

    private void initViews(MyViewHolder holder, final int position) {
        // Even positions form the left column of the two-column grid and get right padding; odd
        // positions form the right column and get left padding, so a gap of that dimension
        // separates the columns.
        if (position % 2 == 0) {
            holder.viewRoot
                    .setPadding(0, 0, (int) mContext.getResources().getDimension(R.dimen.qb_px_16), 0);
        } else {
            holder.viewRoot
                    .setPadding((int) mContext.getResources().getDimension(R.dimen.qb_px_16), 0, 0, 0);
        }
        TaobaoGoodDetail goodDetail = goodDetailList.get(position);

        loadImage(goodDetail, holder);

        loadPriceInfo(goodDetail, holder);

        loadCouponInfo(goodDetail, holder);

        loadCommissionInfo(goodDetail, holder);

        holder.tvGoodsName.setText(goodDetail.getTitle());

        // A user_type of 1 selects the first label, and any other value selects the second.
        holder.tvOwner.setText(goodDetail.getUser_type() == 1 ? "天猫" : "淘宝");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed back unchanged.
                iGoodsDetail.toGoodsDetailPage(position);
            }
        });

    }

    /**
     * 加载商品图片，无图片地址时隐藏
     */
    private void loadImage(TaobaoGoodDetail goodDetail, MyViewHolder holder) {
        // INVISIBLE rather than GONE keeps the image's space in the layout when there is no
        // picture address.
        if (TextUtils.isEmpty(goodDetail.getPict_url())) {
            holder.imv.setVisibility(View.INVISIBLE);
        } else {
            holder.imv.setVisibility(View.VISIBLE);
            GlideUtil.loadPic(mContext, goodDetail.getPict_url(), holder.imv);
        }
    }

    private void loadPriceInfo(TaobaoGoodDetail goodDetail, MyViewHolder holder) {
        // Each bind starts from the no-coupon state, because the holder may have shown a coupon
        // price for another item: the original-price view is hidden and the shown price is the
        // final price.
        holder.tvOriginalPrice.setVisibility(View.GONE);
        holder.tvOriginalPrice.setText("" + goodDetail.getZk_final_price());
        holder.tvGoodsPrice.setText("" + goodDetail.getZk_final_price());
        //若存在优惠券，则显示低于原价字段
        if (!TextUtils.isEmpty(goodDetail.getCoupon()) && !goodDetail.getCoupon().equals("0")) {

            // Reached only when the coupon is neither empty nor "0", which is the same test
            // loadCouponInfo applies.
            double couponPrice = Double.parseDouble(goodDetail.getCoupon());
            // The subtraction uses BigDecimal values built from decimal strings to avoid double
            // rounding noise. For example, a final price of 20.0 and a coupon of "10" give 10.0,
            // which stripTrailingZeros and toPlainString display as "10".
            BigDecimal finalPrice = new BigDecimal(String.valueOf(goodDetail.getZk_final_price() )).
                    subtract(new BigDecimal(String.valueOf(couponPrice)));

            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            holder.tvGoodsPrice.setText(finalPrice.stripTrailingZeros().toPlainString());
            // Draws the original price struck through in the minor text colour, next to the
            // discounted price.
            TextPaint paint = holder.tvOriginalPrice.getPaint();
            paint.setColor(mContext.getResources().getColor(R.color.textColorCommonMinor));
            paint.setAntiAlias(true);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * 优惠券信息
     */
    private void loadCouponInfo(TaobaoGoodDetail goodDetail, MyViewHolder holder) {

        // The coupon label appears only for a non-empty coupon other than "0", and it is hidden
        // otherwise so recycled cells do not keep an old label.
        if (!TextUtils.isEmpty(goodDetail.getCoupon()) && !goodDetail.getCoupon().equals("0")) {
            holder.tvCoupon.setVisibility(View.VISIBLE);
            holder.tvCoupon.setText(goodDetail.getCoupon() + "元券");
        } else {
            holder.tvCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * 佣金信息
     */
    private void loadCommissionInfo(TaobaoGoodDetail goodDetail, MyViewHolder holder) {
        holder.tvCommission.setText(String.valueOf(goodDetail.getCommission()));
    }


    /**
     * Looks up the cell's child views once per inflated item, so binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewRoot;
        private ImageView imv;
        private TextView tvGoodsName;
        private TextView tvGoodsPrice;
        private TextView tvOriginalPrice;
        private TextView tvCommission;
        private TextView tvCoupon;
        private TextView tvOwner;//所属平台

        public MyViewHolder(View itemView) {
            super(itemView);
            viewRoot = itemView.findViewById(R.id.viewRoot);
            imv = itemView.findViewById(R.id.imv);
            tvGoodsName = itemView.findViewById(R.id.tvGoodsName);
            tvGoodsPrice = itemView.findViewById(R.id.tvGoodsPrice);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvCommission = itemView.findViewById(R.id.tvCommission);
            tvCoupon = itemView.findViewById(R.id.tvCoupon);
            tvOwner = itemView.findViewById(R.id.tvOwner);
        }
    }


    @Override
    public int getItemType(int position) {
        // Every row uses the same item type.
        return 0;
    }

}
