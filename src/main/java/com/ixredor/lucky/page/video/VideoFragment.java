/*
 * Plays a video inside a fragment, using the same player-plus-caching-proxy setup as the activity
 * version. The URL and title come from the arguments bundle built by newInstance. When the URL is
 * missing, the fragment shows a short error, pops itself and leaves mVideoPlayer null. Each later
 * lifecycle callback therefore returns early on a null player. Playback starts 300 ms after
 * resume, pauses on pause, and is released together with the proxy in onDestroyView.
 */
package com.ixredor.lucky.page.video;

import android.os.Bundle;
import android.view.View;

import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.HttpProxyCacheServer;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.lucky.R;

public class VideoFragment extends BaseProjectFragment {

    private VideoPlayer mVideoPlayer;
    private HttpProxyCacheServer proxy;

    /**
     * The argument keys must match the ones onBindView reads; getArguments() is only guaranteed
     * non-null when the fragment is built here.
     */
    public static VideoFragment newInstance(String videoUrl, String title){
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("title", title);
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        String videoUrl = getArguments().getString("videoUrl");
        String title = getArguments().getString("title");
        // A null URL shows a short message, leaves the page and skips all setup, so both
        // mVideoPlayer and proxy stay null.
        if(videoUrl == null){
            showShort("url错误");
            pop();
            return;
        }
        mVideoPlayer = findView(R.id.video_player);
        BasisVideoController controller = new BasisVideoController(getContext());
        controller.setEnableOrientation(false);
        controller.setAdaptCutout(true);
        mVideoPlayer.setController(controller);
        proxy = new HttpProxyCacheServer(getContext());//创建了一个HTTP代理服务器。
        String proxyUrl = proxy.getProxyUrl(videoUrl);//获取代理服务器地址
        mVideoPlayer.setUrl(proxyUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the player is not set up when the url was missing
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.release();
        // proxy is non-null here because it is assigned in the same onBindView path as
        // mVideoPlayer, after the URL check.
        proxy.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayer == null) {
            return;
        }
        // The start is delayed 300 ms on the player view's queue.
        mVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not when the page was paused or its view destroyed meanwhile.
                if (isResumed()) {
                    mVideoPlayer.start();
                }
            }
        }, 300);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer == null) {
            return;
        }
        // Pairs with the delayed start in onResume.
        mVideoPlayer.pause();
    }
}
