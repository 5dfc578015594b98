/*
 * Declares the state a load-more list exposes: its item count, whether a load is in progress, and
 * whether the footer shows.
 */
package com.brirolor.code.ui.loadmoreview.ui;

public interface LoadMoreBaseView {

    /**
     * 判断当前Adapter数据总个数
     */
    int getItemCount();

    /**
     * 判断当前是否是加载更多状态
     */
    boolean isLoadingMore();

    void setIsLoadingMore(boolean isLoadingMore);

    /**
     * 判断底部FooterView是否显示
     */
    boolean isShowFooter();

    /**
     * 设置底部FooterView是否显示
     */
    void setIsShowFooter(boolean isShowFooter);

}
