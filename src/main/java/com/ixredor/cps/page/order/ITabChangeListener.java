package com.ixredor.cps.page.order;

/**
 * 订单类型改变 通知接口
 */
public interface ITabChangeListener {
    /**
     * 回调
     * @param formerPosition 老坐标
     * @param position 新坐标
     */
    void changeTab(int formerPosition, int position);
}
