/*
 * Plays a single video full-screen. The URL and title arrive as intent extras, and the URL is
 * passed through a local caching HTTP proxy before the player receives it. Playback starts 300 ms
 * after each resume and pauses on pause. On destroy, the player is released and the proxy shut
 * down. Back presses go to the player first and close the activity only when the player does not
 * handle them.
 */
package com.ixredor.lucky.page.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.HttpProxyCacheServer;
import com.ixredor.global.page.base.BaseProjectActivity;
import com.ixredor.lucky.R;

/**
 * @description: 视频播放
 */
public class VideoActivity extends BaseProjectActivity {

    /**
     * Assigned in onBindView; every later lifecycle callback dereferences it without a null check,
     * so they rely on onBindView having run.
     */
    private VideoPlayer mVideoPlayer;
    /**
     * One proxy per activity, created in onBindView and shut down in onDestroy.
     */
    private HttpProxyCacheServer proxy;

    /**
     * The extra keys "videoUrl" and "title" must match the ones onBindView reads back.
     */
    public static Intent newInstance(Context context, String videoUrl, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        String title = intent.getStringExtra("title");
        mVideoPlayer = findView(R.id.video_player);
        BasisVideoController controller = new BasisVideoController(getContext());
        controller.setEnableOrientation(false);
        controller.setAdaptCutout(true);
        mVideoPlayer.setController(controller);
        proxy = new HttpProxyCacheServer(getContext());//创建了一个HTTP代理服务器。
        String proxyUrl = proxy.getProxyUrl(videoUrl);//获取代理服务器地址
        // The player is given the proxy address rather than videoUrl, so its reads go through the
        // proxy created above.
        mVideoPlayer.setUrl(proxyUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and shuts its proxy down when the activity is destroyed, after
        // super.onDestroy().
        mVideoPlayer.release();
        proxy.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start is posted on the player view's queue with a 300 ms delay instead of starting
        // right away.
        mVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not when the activity was paused meanwhile.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mVideoPlayer.start();
                }
            }
        }, 300);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the delayed start in onResume, so playback follows the activity's foreground
        // state.
        mVideoPlayer.pause();
    }

    @Override
    public void onBackPressedSupport() {
        // When the player consumes the back press, the activity stays open; otherwise normal back
        // handling runs.
        if (mVideoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressedSupport();
    }
}
