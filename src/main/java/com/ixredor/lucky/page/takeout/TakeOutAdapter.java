/*
 * Binds a list of TakeOut entries into RecyclerView rows. Each row holds a single image, loaded
 * from the entry's pic URL through GlideUtil, and a tap on that image is forwarded to a
 * TakeOutAction. The list is shared with the caller, so the adapter shows whatever the caller puts
 * into it once a notify call is made.
 */
package com.ixredor.lucky.page.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.TakeOut;

import java.util.List;

public class TakeOutAdapter extends LoadMoreRecycleAdapter<TakeOutAdapter.MyViewHolder> {
    /**
     * The same list instance is handed to the superclass, and rows read it by position, so changes
     * made by the owner appear after a notify call.
     */
    private List<TakeOut> dataList;
    private TakeOutAction takeOutAction;

    public TakeOutAdapter(List<TakeOut> dataList,TakeOutAction takeOutAction) {
        super(dataList);
        this.dataList = dataList;
        this.takeOutAction = takeOutAction;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_takeout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        TakeOut data = dataList.get(position);

        GlideUtil.loadPic(mContext, data.getPic_url(),holder.imv);

        // A new listener is set on every bind, so a recycled row reports the entry it currently
        // shows rather than an earlier one.
        holder.imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeOutAction.onClickTakeOut(data);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imv;
        public MyViewHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
        }
    }
}
