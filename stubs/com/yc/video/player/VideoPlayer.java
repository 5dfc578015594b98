package com.yc.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yc.video.ui.view.BasisVideoController;

/**
 * Stand-in for the yc video player library, which no registry serves: a renderer is not rebuilt
 * here, so this plain view shows its controller and keeps the URL and whether it is playing.
 * It never enters full screen, so back is never handled here.
 */
public class VideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(BasisVideoController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Plays once a URL is set. */
    public void start() {
        playing = url != null;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        url = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** @return whether the player used the back press (only to leave full screen) */
    public boolean onBackPressed() {
        return false;
    }
}
