/*
 * Binds ChoiceProduct items into product cards. Each card shows an image, the name, a price, an
 * optional coupon tag, a commission value and a platform label. initViews runs the per-field
 * loaders in turn on the product at the bound position. A coupon value of 0 switches off the
 * struck-through original price and the coupon tag. Tapping a card passes its position to
 * IGoodsDetail. Only one view type is used.
 */
package com.ixredor.lucky.page.home;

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
import com.ixredor.cps.enums.PlatformType;
import com.ixredor.cps.page.searchresult.IGoodsDetail;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ChoiceProduct;

import java.math.BigDecimal;
import java.util.List;

/**
 * 精选好货适配器
 */
public class ChoiceProductAdapter extends LoadMoreRecycleAdapter<ChoiceProductAdapter.MyViewHolder> {

    private IGoodsDetail iGoodsDetail;//跳转商品详情页

    /**
     * This is the same list passed to the super constructor, so dataList.get(position) and the
     * parent's item count refer to the same data.
     */
    private List<ChoiceProduct> dataList;

    public ChoiceProductAdapter(List<ChoiceProduct> dataList, IGoodsDetail iGoodsDetail) {
        super(dataList, false);
        this.dataList = dataList;
        this.iGoodsDetail = iGoodsDetail;

    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choice_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {

        initViews(holder, position);

    }

    private void initViews(MyViewHolder holder, int position) {

        // Even positions get right padding and odd positions get left padding, so two neighbouring
        // cards get padding on the side where they meet; position 4 pads right and position 5 pads
        // left.
        if (position % 2 == 0) {
            holder.viewRoot.setPadding(0, 0, (int)mContext.getResources().getDimension(R.dimen.qb_px_16), 0);
        } else {
            holder.viewRoot.setPadding((int)mContext.getResources().getDimension(R.dimen.qb_px_16), 0, 0, 0);
        }


        ChoiceProduct product = dataList.get(position);

        // A product with a null id is made INVISIBLE rather than GONE, so the card still takes up
        // its space. Every other field is still bound below.
        if (product.getId() == null) {
            holder.viewRoot.setVisibility(View.INVISIBLE);
        } else {
            holder.viewRoot.setVisibility(View.VISIBLE);
        }

        loadImage(product, holder);

        loadPriceInfo(product, holder);

        loadCouponInfo(product, holder);

        loadCommissionInfo(product, holder);

        holder.tvGoodsName.setText(product.getGoods_name());

        if (product.getPlatform_type() == PlatformType.JD.code) {
            holder.tvOwner.setText("京东");
        } else if (product.getPlatform_type() == PlatformType.TAOBAO.code) {
            holder.tvOwner.setText("淘宝");
        } else {
            holder.tvOwner.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the card is bound and passed as the adapter index.
                iGoodsDetail.toGoodsDetailPage(position);
            }
        });

    }


    private void loadImage(ChoiceProduct product, MyViewHolder holder) {


        String url = product.getPic_url();

        // Without a URL the image view is hidden and Glide is not called; otherwise Glide shows
        // placeholder_err if loading fails.
        if (url == null) {
            holder.imv.setVisibility(View.INVISIBLE);
            return;
        }

        holder.imv.setVisibility(View.VISIBLE);

        GlideUtil.loadPicWithErr(mContext, url, R.drawable.placeholder_err, holder.imv);

    }


    private void loadPriceInfo(ChoiceProduct product, MyViewHolder holder) {

        if (product.getCoupon() == 0) {//没有优惠券 不需要显示原价和各种红色标籤
            holder.tvOriginalPrice.setVisibility(View.GONE);
            holder.tvGoodsPrice.setText(String.valueOf(product.getGoods_price()));

        } else {

            // Both values go through their decimal strings before subtracting. For example, a
            // price of 100.0 and a coupon of 20.0 give 80.0; stripTrailingZeros and toPlainString
            // print that as "80" rather than "8E+1".
            BigDecimal originalPrice = new BigDecimal(String.valueOf(product.getGoods_price()));
            BigDecimal coupon = new BigDecimal(String.valueOf(product.getCoupon()));

            //最终价格 = 原价-优惠券
            BigDecimal price = originalPrice.subtract(coupon);

            holder.tvOriginalPrice.setVisibility(View.VISIBLE);

            holder.tvOriginalPrice.setText(String.valueOf(product.getGoods_price()));
            holder.tvGoodsPrice.setText(price.stripTrailingZeros().toPlainString());

            TextPaint paint = holder.tvOriginalPrice.getPaint();
            paint.setColor(mContext.getResources().getColor(R.color.textColorCommonMinor));
            paint.setAntiAlias(true);//抗锯齿

            //设置中划線并加清晰
            paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        }

    }


    private void loadCouponInfo(ChoiceProduct product, MyViewHolder holder) {

        if (product.getCoupon() == 0) {//没有优惠券

            holder.tvCoupon.setVisibility(View.GONE);
        } else {

            holder.tvCoupon.setVisibility(View.VISIBLE);
            String couponStr = String.valueOf(product.getCoupon());

            //去掉末尾的".0"
            if (couponStr.endsWith(".0")) {
                couponStr = couponStr.substring(0, couponStr.length() - 2);
            }

            couponStr = couponStr + "元券";
            holder.tvCoupon.setText(couponStr);
        }

    }


    private void loadCommissionInfo(ChoiceProduct product, MyViewHolder holder) {

        //佣金取估算佣金的值
        double commission = product.getEstimate();

        // String.valueOf prints the estimate without rounding or trimming, so 3.0 shows as "3.0".
        holder.tvCommission.setText(String.valueOf(commission));

    }


    @Override
    public int getItemType(int position) {
        return 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private View viewRoot;
        private ImageView imv;
        private TextView tvGoodsName;
        private TextView tvGoodsPrice;
        private TextView tvOriginalPrice;
        private TextView tvCommission;
        private TextView tvCoupon;
        private TextView tvOwner;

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
}
