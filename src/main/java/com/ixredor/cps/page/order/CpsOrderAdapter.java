/*
 * Fills each order row from a CpsOrder: the platform label, the status label and colors, the price
 * and fee, the order and finish times, the product name and the picture. onBindMViewHolder runs
 * initViews and then initListeners for the same position. Every helper sets each view it touches
 * on both sides of its status test, because holders are recycled and a row could otherwise keep a
 * previous order's colors or time rows. The adapter keeps the caller's list object, so changes the
 * caller makes to that list appear once it calls a notify method.
 */
package com.ixredor.cps.page.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.ClipboardUtil;
import com.brirolor.code.utils.GlideUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.CpsOrder;
import com.ixredor.cps.enums.OrderStatus;
import com.ixredor.cps.enums.PlatformType;

import java.util.List;

public class CpsOrderAdapter extends LoadMoreRecycleAdapter<CpsOrderAdapter.MyViewHolder> {

    private List<CpsOrder> dataList;

    /**
     * dataList is the same list object the owner fills later. It is read by position on every
     * bind, so each bound position must be a valid index in it.
     */
    public CpsOrderAdapter(List<CpsOrder> dataList, boolean loadMore) {
        super(dataList, loadMore);
        this.dataList = dataList;
    }


    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cps_order, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        initViews(holder, position);
        initListeners(holder, position);
    }

    private void initListeners(MyViewHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled row copies the number of the order
        // it currently shows, captured here.
        CpsOrder order = dataList.get(position);
        holder.tvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.setClipboard(order.getOrder_no(), mContext);
                ToastUtil.showShort(mContext, "已复制订单号到剪切板");
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });
    }

    private void initViews(MyViewHolder holder, int position) {
        CpsOrder order = dataList.get(position);
        loadOrderType(order, holder);
        loadStatus(order, holder);
        loadCommission(order, holder);
        loadTime(order, holder);
        holder.tvOrderNo.setText(String.valueOf(order.getOrder_no()));
        holder.tvSkuName.setText(order.getSku_name());
        GlideUtil.loadPic(mContext, order.getPic_url(), holder.imageView);
    }

    /**
     * Matches order_type against the platform codes in turn. Any code that matches none of them
     * shows the fallback unknown label.
     */
    private void loadOrderType(CpsOrder order, MyViewHolder holder) {
        if (order.getOrder_type() == PlatformType.JD.code){
            holder.tvOrderType.setText("京东");
        }
        else if (order.getOrder_type() == PlatformType.TAOBAO.code) {
            holder.tvOrderType.setText("淘宝");
        }
        else if (order.getOrder_type() == PlatformType.MEI_TUAN.code){
            holder.tvOrderType.setText("美团");
        }
        else {
            holder.tvOrderType.setText("未知");
        }
    }

    /**
     * The order time is set for every status. The finish and clearing rows are shown only for
     * YI_WAN_CHENG and YI_JIE_SUAN. For any other status they are set GONE, which also hides them
     * on a recycled holder that last showed a completed order.
     */
    private void loadTime(CpsOrder order, MyViewHolder holder) {
        holder.tvOrderTime.setText(order.getOrder_time());
        if (order.getStatus() == OrderStatus.YI_WAN_CHENG || order.getStatus() == OrderStatus.YI_JIE_SUAN){
            holder.vgClearing.setVisibility(View.VISIBLE);
            holder.vgCompleteTime.setVisibility(View.VISIBLE);
            holder.tvCompleteTime.setText(order.getFinish_time());
            holder.tvClearingTime.setText(order.getPay_month());
        }
        else {
            holder.vgClearing.setVisibility(View.GONE);
            holder.vgCompleteTime.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same status test as loadTime: actual price and actual fee for YI_WAN_CHENG or
     * YI_JIE_SUAN, and estimated price and fee for every other status. Keep the two tests in step,
     * or a row could show actual amounts without its finish time.
     */
    private void loadCommission(CpsOrder order, MyViewHolder holder) {
        if (order.getStatus() == OrderStatus.YI_WAN_CHENG || order.getStatus() == OrderStatus.YI_JIE_SUAN){
            holder.tvPrice.setText(String.valueOf(order.getActual_cos_price()));
            holder.tvEstimate.setText(String.valueOf(order.getOwn_actual_fee()));
        }
        else {
            holder.tvPrice.setText(String.valueOf(order.getEstimate_cos_price()));
            holder.tvEstimate.setText(String.valueOf(order.getOwn_estimate_fee()));
        }
    }


    /**
     * Each branch sets the status text and a label background. The three colors start at their
     * normal values on every bind. Only WU_XIAO, JIE_SUAN_FAIL, JIE_SUAN_AND_TUI_HUO and unmatched
     * statuses switch all three to the greyed color. Resetting the defaults here matters because a
     * recycled holder may last have been grey.
     */
    private void loadStatus(CpsOrder order, MyViewHolder holder) {
        int skuNameTextColor = R.color.text_color_order_name;
        int textColor= R.color.text_color_order_normal;
        int estimateTextColor= R.color.themeColor;
        // bgRes has no default, so every branch must assign it; the final else makes the
        // assignment definite.
        int bgRes;
        if (order.getStatus() == OrderStatus.DAI_FU_KUAN){
            holder.tvOrderStatus.setText("待付款");
            bgRes = R.drawable.shape_radius_theme3_small;
        }
        else if (order.getStatus() == OrderStatus.YI_FU_KUAN){
            holder.tvOrderStatus.setText("已付款");
            bgRes = R.drawable.shape_radius_theme3_small;
        }
        else if (order.getStatus() == OrderStatus.YI_WAN_CHENG){
            holder.tvOrderStatus.setText("已完成");
            bgRes = R.drawable.shape_radius_theme2_small;
        }else if (order.getStatus() == OrderStatus.YI_JIE_SUAN){
            holder.tvOrderStatus.setText("已结算");
            bgRes = R.drawable.shape_radius_theme_small;
        }else if (order.getStatus() == OrderStatus.WU_XIAO){
            holder.tvOrderStatus.setText("无效");
            bgRes = R.drawable.shape_radius_gray_small;
            skuNameTextColor = R.color.text_color_wuxiao;
            textColor = R.color.text_color_wuxiao;
            estimateTextColor = R.color.text_color_wuxiao;
        }else if (order.getStatus() == OrderStatus.JIE_SUAN_FAIL){
            holder.tvOrderStatus.setText("结算失败");
            bgRes = R.drawable.shape_radius_gray_small;
            skuNameTextColor = R.color.text_color_wuxiao;
            textColor = R.color.text_color_wuxiao;
            estimateTextColor = R.color.text_color_wuxiao;
        }else if (order.getStatus() == OrderStatus.JIE_SUAN_AND_TUI_HUO){
            holder.tvOrderStatus.setText("结算后退货");
            bgRes = R.drawable.shape_radius_gray_small;
            skuNameTextColor = R.color.text_color_wuxiao;
            textColor = R.color.text_color_wuxiao;
            estimateTextColor = R.color.text_color_wuxiao;
        }
        else{
            // An unmatched status shows its raw value as text and is styled like the greyed
            // statuses.
            holder.tvOrderStatus.setText(String.valueOf(order.getStatus()));
            bgRes = R.drawable.shape_radius_gray_small;
            skuNameTextColor = R.color.text_color_wuxiao;
            textColor = R.color.text_color_wuxiao;
            estimateTextColor = R.color.text_color_wuxiao;
        }


        // The same background goes on the platform label, so both labels of a row always share a
        // color.
        holder.tvOrderStatus.setBackgroundResource(bgRes);
        holder.tvOrderType.setBackgroundResource(bgRes);

        // The color variables hold resource ids, not color values. Each one is resolved through
        // getColor before setTextColor, because passing the id directly would set a wrong color.
        holder.tvSkuName.setTextColor(mContext.getResources().getColor(skuNameTextColor));

        holder.tvOrderNoLeft.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvOrderNo.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvOrderTimeLeft.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvOrderTime.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvCompleteTimeLeft.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvCompleteTime.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvClearingTimeLeft.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvClearingTime.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvPriceLeft.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvPrice.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvEstimateLeft.setTextColor(mContext.getResources().getColor(textColor));
        // Only the fee value uses estimateTextColor, which is the theme color unless the status
        // greys it; its caption keeps textColor.
        holder.tvEstimate.setTextColor(mContext.getResources().getColor(estimateTextColor));
    }

    /**
     * All rows share view type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Looks up every child view once when the row is created, so each bind only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCompleteTimeLeft;
        private TextView tvClearingTimeLeft;
        private TextView tvOrderNoLeft;
        private TextView tvOrderType;
        private TextView tvOrderNo;
        private TextView tvOrderTimeLeft;
        private TextView tvOrderTime;
        private TextView tvSkuName;
        private TextView tvOrderStatus;
        private TextView tvPriceLeft;
        private TextView tvEstimateLeft;
        private ViewGroup vgCompleteTime;
        private TextView tvCompleteTime;
        private TextView tvPrice;
        private TextView tvEstimate;
        private ViewGroup vgClearing;
        private TextView tvClearingTime;
        private ImageView imageView;
        MyViewHolder(View view) {
            super(view);
            tvCompleteTimeLeft = view.findViewById(R.id.tvCompleteTimeLeft);
            tvClearingTimeLeft = view.findViewById(R.id.tvClearingTimeLeft);
            tvOrderNoLeft = view.findViewById(R.id.tvOrderNoLeft);
            tvOrderType = view.findViewById(R.id.tvOrderType);
            tvOrderNo = view.findViewById(R.id.tvOrderNo);
            tvOrderTimeLeft = view.findViewById(R.id.tvOrderTimeLeft);
            tvOrderTime = view.findViewById(R.id.tvOrderTime);
            tvSkuName = view.findViewById(R.id.tvSkuName);
            tvOrderStatus = view.findViewById(R.id.tvOrderStatus);
            tvPriceLeft = view.findViewById(R.id.tvPriceLeft);
            tvEstimateLeft = view.findViewById(R.id.tvEstimateLeft);
            vgCompleteTime = view.findViewById(R.id.vgCompleteTime);
            tvCompleteTime = view.findViewById(R.id.tvCompleteTime);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvEstimate = view.findViewById(R.id.tvEstimate);
            vgClearing = view.findViewById(R.id.vgClearing);
            tvClearingTime = view.findViewById(R.id.tvClearingTime);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
