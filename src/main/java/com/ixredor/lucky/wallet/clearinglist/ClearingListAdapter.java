/*
 * Binds ClearingItem rows from a list shared with ClearingListFragment into a single row layout.
 * Each row shows the detail's note, clearing time, order id and an amount converted from
 * hundredths with a "+ " prefix. Long-pressing the order number copies it to the clipboard and
 * shows a toast. The fragment mutates the shared list in place and then calls
 * notifyDataSetChanged.
 */
package com.ixredor.lucky.wallet.clearinglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.ClipboardUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ClearingDetail;

import java.util.List;

/**
 * @description: 收入列表
 */
public class ClearingListAdapter extends LoadMoreRecycleAdapter<ClearingListAdapter.MyViewHolder> {

    /**
     * The same List instance that is passed to the base class and owned by the fragment, so
     * position lookups see the fragment's in-place changes.
     */
    private List<ClearingItem> dataList;

    /**
     * The load-more flag is forwarded to the base class; ClearingListFragment passes false.
     */
    public ClearingListAdapter(List<ClearingItem> data, boolean isLoadMore) {
        super(data, isLoadMore);
        this.dataList = data;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clearing,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        // Every row is treated as a detail row, so getClearingDetail() must be non-null for every
        // item.
        final ClearingDetail clearingDetail = dataList.get(position).getClearingDetail();
        String name = clearingDetail.getNote();
        double price = clearingDetail.getChange_amount();
        // change_amount is in hundredths and uses double division: 1250 becomes 12.5 and shows as
        // "+ 12.5", while 100 shows as "+ 1.0".
        price = price / 100;
        holder.tvName.setText(name);
        holder.tvTime.setText(clearingDetail.getClearing_time());
        holder.tvOrderNo.setText(clearingDetail.getOrder_id());
        holder.tvPrice.setText("+ " + price);
        // The listener is replaced on each bind and captures this row's final clearingDetail, so a
        // recycled holder copies the current row's order id.
        holder.tvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.setClipboard(clearingDetail.getOrder_id(), mContext);
                ToastUtil.showShort(mContext, "已复制订单号到剪切板");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Only one view type, 0, is used for all rows.
        return 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup vgContent;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvOrderNo;
        private TextView tvPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            vgContent = itemView.findViewById(R.id.vgContent);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
        }
    }

}
