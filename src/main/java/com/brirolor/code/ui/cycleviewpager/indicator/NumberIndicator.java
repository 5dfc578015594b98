/*
 * Shows the pager's current page as "n/total" in white text on a rounded black background. The
 * constructor taking a page count stores the count and the config, styles the view, then positions
 * it inside a FrameLayout. It sets gravity from the configured location and takes margins from the
 * config, falling back to dimension resources when a margin is zero. The pager calls switchPage
 * with raw positions, which are wrapped into the page range. Instances inflated from attributes
 * keep a page count of 0, are neither styled nor positioned, and ignore switchPage.
 */
package com.brirolor.code.ui.cycleviewpager.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirolor.code.R;
import com.brirolor.code.ui.cycleviewpager.config.IndicatorConfig;

/**
 * 1/5 模式的指示器
 */
public class NumberIndicator extends AppCompatTextView implements Indicator {
    /**
     * May be null, in which case setLocation uses BOTTOM_CENTER and the resource margins.
     */
    private IndicatorConfig indicatorConfig;
    /**
     * 当前页面
     */
    private int nowPosition = -1;
    /**
     * Stays 0 for the attribute-set constructors, which switchPage treats as having nothing to
     * show.
     */
    private final int pageCount;

    /**
     * pageCount must be non-zero, because switchPage takes positions modulo it.
     */
    public NumberIndicator(Context context, int pageCount, IndicatorConfig indicatorConfig) {
        super(context);
        this.pageCount = pageCount;
        this.indicatorConfig = indicatorConfig;
        // Must run after both fields are assigned, because setLocation reads indicatorConfig.
        init(context);
    }

    private void init(Context context) {
        setTextColor(Color.WHITE);
        // Padding values are raw pixels, not dp.
        setPadding(20, 0, 20, 0);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_rectangle_black));
        setLocation();
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageCount = 0;
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageCount = 0;
    }

    @Override
    public void switchPage(int target) {
        // Inflated from a layout, the indicator has no page count to wrap by or show.
        if (pageCount == 0) {
            return;
        }
        // Keeps the unwrapped pager position; only the local copy is wrapped.
        nowPosition = target;
        // Wraps the raw pager position into the page range, e.g. with pageCount 5, target 7 gives
        // 2 and shows "3/5".
        target = nowPosition % pageCount;
        setText(target+1 + "/" + pageCount);
    }

    private void setLocation() {
        IndicatorLocation indicatorLocation = IndicatorLocation.BOTTOM_CENTER;
        if (indicatorConfig != null) {
            indicatorLocation = indicatorConfig.getIndicatorLocation();
        }
        // Layout params are created here when absent and then changed in place by every later
        // step.
        if (getLayoutParams() == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A configured margin of 0 means "use the default", so 0 becomes the cycle_marginRight
        // dimension; an explicit zero margin cannot be requested.
        int marginRight = indicatorConfig != null ? indicatorConfig.getMarginRight() : 0;
        if (marginRight == 0)
            marginRight = (int) getResources().getDimension(R.dimen.cycle_marginRight);
        int marginLeft = indicatorConfig != null ? indicatorConfig.getMarginLeft() : 0;
        if (marginLeft == 0)
            marginLeft = (int) getResources().getDimension(R.dimen.cycle_marginLeft);
        // Only the side margin matching the location is applied; BOTTOM_CENTER gets no side
        // margin.
        if (indicatorLocation == IndicatorLocation.BOTTOM_CENTER)
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        else if (indicatorLocation == IndicatorLocation.BOTTOM_LEFT) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.START;
            ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin = marginLeft;
        } else if (indicatorLocation == IndicatorLocation.BOTTOM_RIGHT) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
            ((FrameLayout.LayoutParams) getLayoutParams()).rightMargin = marginRight;
        }
        // The bottom margin is applied whatever the location.
        int marginBottom = indicatorConfig != null ? indicatorConfig.getMarginBottom() : 0;
        if (marginBottom == 0)
            marginBottom = (int) getResources().getDimension(R.dimen.cycle_marginBottom);
        ((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = marginBottom;
    }
}
