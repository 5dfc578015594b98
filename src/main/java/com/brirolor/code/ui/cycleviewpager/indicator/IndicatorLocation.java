/*
 * The three bottom anchor positions an indicator can take.
 */
package com.brirolor.code.ui.cycleviewpager.indicator;

/**
 * 指示器位置
 */
public enum IndicatorLocation {
    BOTTOM_CENTER,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
