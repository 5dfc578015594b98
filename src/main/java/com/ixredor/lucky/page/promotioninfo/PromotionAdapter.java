/*
 * Binds a list of PromotionInfo to buttons in a RecyclerView and reports a tap back to the page
 * through IPromotionInfoPage.select with the row's position. The list is the page's own instance,
 * which the page fills and then calls notifyDataSetChanged on this adapter.
 */
package com.ixredor.lucky.page.promotioninfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.PromotionInfo;

import java.util.List;

public class PromotionAdapter extends LoadMoreRecycleAdapter<PromotionAdapter.MyViewHolder> {
    private List<PromotionInfo> dataList;
    private IPromotionInfoPage iPromotionInfoPage;

    public PromotionAdapter(List<PromotionInfo> dataList, IPromotionInfoPage iPromotionInfoPage) {
        super(dataList, false);
        this.dataList = dataList;
        this.iPromotionInfoPage = iPromotionInfoPage;
    }

    /**
     * Every row uses a single view type, 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, final int position) {
        initViews(holder, position);
    }

    private void initViews(MyViewHolder holder, final int position) {
        PromotionInfo promotionInfo = dataList.get(position);
        holder.btn.setText(promotionInfo.getTitle());
        // Even positions get shape_radius_theme and odd ones shape_radius_theme2, so rows 0, 1, 2
        // show theme, theme2, theme.
        if (position % 2 == 0) {
            holder.btn.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_theme));
        } else {
            holder.btn.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_theme2));
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, and the page indexes its own
                // list with it.
                iPromotionInfoPage.select(position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private Button btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }
}
