package com.yc.video.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the yc video player library, which no registry serves: the control layer over a
 * VideoPlayer. It draws no controls; it keeps whether the screen may rotate and whether the
 * layout avoids a display cutout.
 */
public class BasisVideoController extends FrameLayout {
    private boolean enableOrientation;
    private boolean adaptCutout;

    public BasisVideoController(Context context) {
        super(context);
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void setAdaptCutout(boolean adaptCutout) {
        this.adaptCutout = adaptCutout;
    }
}
