package com.brirolor.code.ui.cycleviewpager.indicator;

/**
 * 轮播指示器
 */
public interface Indicator {
    /**
     * 切换到 target 页（未取模的轮播位置）
     */
    void switchPage(int target);
}
