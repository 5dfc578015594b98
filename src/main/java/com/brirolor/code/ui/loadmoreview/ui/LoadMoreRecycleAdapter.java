/*
 * Wraps subclass view holders and appends an optional footer row at the end of the list. Item
 * count, view type and binding all tell footer from data by comparing the position with the live
 * dataList size, so data positions reach subclasses unchanged. Toggling loading state or footer
 * visibility refreshes the whole list.
 */
package com.brirolor.code.ui.loadmoreview.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 带"加载更多"底部 FooterView 的 RecyclerView 适配器基类。
 * 数据个数实时读取调用方传入的同一个 List；loadMore 为 false 时没有 FooterView。
 */
public abstract class LoadMoreRecycleAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadMoreBaseView {

    /**
     * Reserved footer view type. A subclass getItemType must never return Integer.MIN_VALUE, or
     * its rows would get footer holders.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * 在 createMViewHolder 之前设置为 parent 的 Context
     */
    protected Context mContext;

    private final List<?> dataList;
    private final boolean loadMore;
    private boolean isLoadingMore;
    private boolean isShowFooter;

    public LoadMoreRecycleAdapter(List<?> dataList) {
        this(dataList, false);
    }

    public LoadMoreRecycleAdapter(List<?> dataList, boolean loadMore) {
        this.dataList = dataList;
        this.loadMore = loadMore;
        // The footer starts visible exactly when load-more is enabled.
        this.isShowFooter = loadMore;
    }

    public abstract VH createMViewHolder(ViewGroup parent, int viewType);

    /**
     * @param position 数据下标
     */
    public abstract void onBindMViewHolder(VH holder, int position);

    public abstract int getItemType(int position);

    @Override
    public int getItemCount() {
        // The footer is counted only while both flags are true: 10 items with the footer shown
        // gives 11, with it hidden gives 10.
        return dataList.size() + (loadMore && isShowFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, position 10 is the footer slot; when no footer is counted, positions
        // never reach the size.
        if (position >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every create call, so it always holds the latest parent's context.
        mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footer);
        }
        return createMViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer text follows isLoadingMore, which setIsLoadingMore changes before refreshing.
        if (holder instanceof FooterViewHolder) {
            ((TextView) holder.itemView).setText(isLoadingMore ? "加载中..." : "上拉加载更多");
            return;
        }
        // Unchecked cast: every non-footer holder came from createMViewHolder, so it is a VH.
        onBindMViewHolder((VH) holder, position);
    }

    @Override
    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
        notifyDataSetChanged();
    }

    @Override
    public boolean isShowFooter() {
        return isShowFooter;
    }

    @Override
    public void setIsShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
