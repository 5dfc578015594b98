/*
 * Immutable placement settings for a carousel indicator: which bottom position it takes and its
 * left, right and bottom margins, all fixed at construction.
 */
package com.brirolor.code.ui.cycleviewpager.config;

import com.brirolor.code.ui.cycleviewpager.indicator.IndicatorLocation;

/**
 * 指示器配置；边距为 0 时使用 cycle_margin* 尺寸资源
 */
public class IndicatorConfig {
    private final IndicatorLocation indicatorLocation;
    /**
     * Margins are raw ints stored as given; this class does no unit conversion or range check.
     */
    private final int marginLeft;
    private final int marginRight;
    private final int marginBottom;

    public IndicatorConfig(IndicatorLocation indicatorLocation, int marginLeft, int marginRight, int marginBottom) {
        this.indicatorLocation = indicatorLocation;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public IndicatorLocation getIndicatorLocation() {
        return indicatorLocation;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
