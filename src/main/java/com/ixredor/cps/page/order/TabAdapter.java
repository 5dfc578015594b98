/*
 * Draws the tab labels in a row and underlines the tab at selectedPosition, which starts at 0.
 * Taps and pager swipes both go through selectPosition, which always notifies the listener.
 */
package com.ixredor.cps.page.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.ixredor.cps.R;

import java.util.List;

public class TabAdapter extends LoadMoreRecycleAdapter<TabAdapter.MyViewHolder> {

    private List<String> dataList;
    private ITabChangeListener tabChangeListener;
    private int selectedPosition = 0;
    public TabAdapter(List<String> dataList, ITabChangeListener tabChangeListener) {
        super(dataList);
        this.dataList = dataList;
        this.tabChangeListener = tabChangeListener;
    }


    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        initViews(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(position);
            }
        });
    }





    public void selectPosition(int position){
        // Both the old tab row and the new one are marked for rebinding, so initViews moves the
        // underline. selectedPosition is stored before changeTab runs, so a listener that reads it
        // back sees the new tab. Choosing the current tab again still calls the listener.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        int formerPosition = selectedPosition;
        selectedPosition = position;
        tabChangeListener.changeTab(formerPosition, selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void initViews(MyViewHolder holder, int position) {
        // Each tab gets an equal share of the qb_px_750 dimension; with 4 labels, each tab is a
        // quarter of it wide. The layout params are changed in place on every bind.
        holder.itemView.getLayoutParams().width = (int) (mContext.getResources().getDimension(R.dimen.qb_px_750) / dataList.size());
        holder.tvType.setText(dataList.get(position));

        if (position == selectedPosition){
            holder.viewLine.setVisibility(View.VISIBLE);
        }else {
            holder.viewLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private View viewLine;

        MyViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            viewLine = view.findViewById(R.id.viewLine);
        }
    }
}
