/*
 * Binds withdrawal requests into list rows for a load-more capable adapter. Each bind reads the
 * request at that position and fills in its type label, amount, time, status text and colours, and
 * the order number. It also attaches the row's actions. The status code drives both the look of
 * the row and what its action icon does: failed rows open the failure reason and unhandled rows
 * request deletion, both through the IWithdrawHandle host. Long-pressing the order number copies
 * it. The host owns the list and mutates it in place, then notifies this adapter.
 */
package com.ixredor.lucky.wallet.withdrawlist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.tclog.TcLogger;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.ClipboardUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.WithdrawRequest;
import com.ixredor.lucky.enums.WithdrawStatus;
import com.ixredor.lucky.enums.WithdrawType;

import java.util.List;

public class WithdrawListAdapter extends LoadMoreRecycleAdapter<WithdrawListAdapter.MyViewHolder> {

    private final String TAG = getClass().getSimpleName();
    /**
     * The same instance is passed to the superclass constructor; the host clears and appends to it
     * in place, so this reference must never be replaced with a new list.
     */
    private List<WithdrawRequest> dataList;
    private IWithdrawHandle iWithdrawHandle;

    public WithdrawListAdapter(List<WithdrawRequest> dataList, IWithdrawHandle iWithdrawHandle) {
        super(dataList, false);
        this.dataList = dataList;
        this.iWithdrawHandle = iWithdrawHandle;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_withdraw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        WithdrawRequest withdrawRequest = dataList.get(position);

        // Any type code other than the one constant checked here shows the unknown label.
        if (withdrawRequest.getType() == WithdrawType.ZHI_FU_BAO.code) {
            holder.tvType.setText("支付宝");
        } else {
            holder.tvType.setText("未知");
        }

        loadOrderNo(withdrawRequest, holder);

        loadStatus(withdrawRequest, holder);

        holder.tvTime.setText(withdrawRequest.getRequest_time());
        // Dividing by 100.0 forces floating-point division and no decimal formatting is applied,
        // so a stored 1250 shows as "¥ 12.5" and 1200 as "¥ 12.0".
        holder.tvPrice.setText("¥ " + withdrawRequest.getPrice() / 100.0);

        // The listener is replaced on every bind and captures this position's request, so a
        // recycled holder never acts on the item it showed before. loadStatus hides the icon for
        // success and in-progress rows, so clicks normally arrive only for failed or unhandled
        // ones.
        holder.imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawRequest.getStatus() == WithdrawStatus.FAIL.code) {
                    iWithdrawHandle.showUnsuccessfulReason(withdrawRequest);
                } else if (withdrawRequest.getStatus() == WithdrawStatus.UNHANDLE.code) {
                    iWithdrawHandle.delete(withdrawRequest);
                }else {
                    TcLogger.w(TAG, "未知提现状态");
                }
            }
        });

        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view can still run after the copy and toast.
        holder.tvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.setClipboard(withdrawRequest.getOrder_no(), mContext);
                ToastUtil.showShort(mContext, "已复制流水号到剪切板");
                return false;
            }
        });

    }

    /**
     * Each recognised status sets the status text, both colours and the icon's visibility, because
     * holders are recycled and any attribute left unset would keep the previous row's value.
     */
    private void loadStatus(WithdrawRequest withdrawRequest, MyViewHolder holder) {
        // This default colour stays only when the status matches none of the four codes below,
        // since each branch overrides it.
        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.textColorCommonMinor));  //先统一设置颜色
        if (withdrawRequest.getStatus() == WithdrawStatus.SUCCESS.code) {
            holder.tvStatus.setText("处理成功");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.themeColor));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.themeColor));
            holder.imv.setVisibility(View.GONE);
        } else if (withdrawRequest.getStatus() == WithdrawStatus.UNHANDLE.code) {
            holder.tvStatus.setText("未处理");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.imv.setVisibility(View.VISIBLE);
            holder.imv.setImageResource(R.drawable.ic_delete);
        } else if (withdrawRequest.getStatus() == WithdrawStatus.FAIL.code) {
            holder.tvStatus.setText("处理失败");
            holder.tvStatus.setTextColor(Color.parseColor("#FF3D00"));
            holder.tvPrice.setTextColor(Color.parseColor("#FF3D00"));
            holder.imv.setVisibility(View.VISIBLE);
            holder.imv.setImageResource(R.drawable.ic_wenhao_withdraw);
        } else if (withdrawRequest.getStatus() == WithdrawStatus.HANDLING.code) {
            holder.tvStatus.setText("处理中");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.imv.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the order-number block's space, so rows keep the same
     * layout whether or not a number is shown.
     */
    private void loadOrderNo(WithdrawRequest withdrawRequest, MyViewHolder holder) {
        if (withdrawRequest.getStatus() == WithdrawStatus.SUCCESS.code) {
            holder.vgOrderNo.setVisibility(View.VISIBLE);
            holder.tvOrderNo.setText(withdrawRequest.getOrder_no());
        } else {
            holder.vgOrderNo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every row uses one layout, so a single view type is reported for all positions.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values on cached
     * references.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private ImageView imv;
        private ViewGroup vgOrderNo;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvOrderNoStr;
        private TextView tvOrderNo;
        private TextView tvStatus;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            imv = itemView.findViewById(R.id.imv);
            vgOrderNo = itemView.findViewById(R.id.vgOrderNo);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvOrderNoStr = itemView.findViewById(R.id.tvOrderNoStr);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

}
