/*
 * Binds MyWelfareCode records to rows showing the note, finish time, use time, a status badge and,
 * for goods coupons only, a QR icon. Each bind fills the views first and then attaches the QR
 * click listener, which hands the record to GiftInterface. The badge and the QR icon follow the
 * same three-way rule: used, still valid, or expired.
 */
package com.ixredor.lucky.page.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.TimeUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.MyWelfareCode;
import com.ixredor.lucky.enums.WelfareCodeType;

import java.util.Date;
import java.util.List;

public class GiftCodeAdapter extends LoadMoreRecycleAdapter<GiftCodeAdapter.MyViewHolder>{

    private List<MyWelfareCode> dataList;

    private GiftInterface giftInterface;

    /**
     * isLoadMore goes to the LoadMoreRecycleAdapter superclass; the list is kept as dataList so
     * binding reads the same instance the caller refreshes.
     */
    public GiftCodeAdapter(List<MyWelfareCode> datas, boolean isLoadMore,GiftInterface giftInterface) {
        super(datas, isLoadMore);
        this.dataList = datas;
        this.giftInterface = giftInterface;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_code,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder myViewHolder, int position) {
        initViews(myViewHolder,position);
        
        initListeners(myViewHolder,position);
    }

    private void initListeners(MyViewHolder holder,int position)
    {
        final MyWelfareCode welfareCode = dataList.get(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                giftInterface.onClickQrCode(welfareCode);
            }
        });
    }

    private void initViews(MyViewHolder myViewHolder, int position) {
        MyWelfareCode myWelfareCode = dataList.get(position);

        myViewHolder.tvName.setText(myWelfareCode.getNote());
        myViewHolder.tvYouXiaoQi.setText(myWelfareCode.getFinish_time());
        // INVISIBLE rather than GONE keeps the use-time row's space, so used and unused codes keep
        // the same row height; both branches set visibility because recycled holders keep the
        // state of their last item.
        if(myWelfareCode.getIs_use() == 0)
        {
            myViewHolder.vgUseTime.setVisibility(View.INVISIBLE);
        }else
        {
            myViewHolder.vgUseTime.setVisibility(View.VISIBLE);
            myViewHolder.tvUseTime.setText(myWelfareCode.getUse_time());
        }

        loadStatus(myWelfareCode,myViewHolder);

        loadQrCode(myWelfareCode,myViewHolder);
    }

    private void loadStatus(MyWelfareCode item,MyViewHolder holder)
    {
        String text;
        @DrawableRes
        int res;
        // Order matters: a used code shows as used even after its finish time; otherwise it counts
        // as unused while finish_time compares greater than or equal to the current time as
        // formatted by TimeUtil, and as expired when the time is missing or earlier. The
        // comparison is on strings, so it follows time order only when both share the same
        // fixed-width layout.
        if(item.getIs_use() == 1)
        {
            text = "已使用";
            res = R.drawable.shape_radius_theme2_small;
        }else if(item.getFinish_time()!=null && item.getFinish_time().compareTo(TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date())) >= 0)
        {
            text = "未使用";
            res = R.drawable.shape_radius_theme_small;
        }else
        {
            text = "已过期";
            res = R.drawable.shape_radius_gray_small;

        }

        holder.tvStatus.setText(text);
        holder.tvStatus.setBackgroundResource(res);
    }

    private void loadQrCode(MyWelfareCode item,MyViewHolder holder)
    {
        // Only goods coupons show the QR image, picking the yellow, green or gray icon by the same
        // rule as loadStatus; other types hide it with GONE, taking no space.
        if(item.getType() == WelfareCodeType.GOODS_COUPON.type)
        {
            holder.imageView.setVisibility(View.VISIBLE);
            if(item.getIs_use() == 1)
            {
                holder.imageView.setImageResource(R.drawable.icon_qrcode_yellow);
            }else if(item.getFinish_time()!=null && item.getFinish_time().compareTo(TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date())) >= 0)
            {
                holder.imageView.setImageResource(R.drawable.icon_qrcode_green);
            }else
            {
                holder.imageView.setImageResource(R.drawable.icon_qrcode_gray);
            }
        }else
        {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    static  class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private TextView tvYouXiaoQi;
        private ViewGroup vgUseTime;
        private TextView tvUseTime;
        private TextView tvStatus;
        private ImageView imageView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvYouXiaoQi = itemView.findViewById(R.id.tvYouXiaoQi);
            vgUseTime = itemView.findViewById(R.id.vgUseTime);
            tvUseTime = itemView.findViewById(R.id.tvUseTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
