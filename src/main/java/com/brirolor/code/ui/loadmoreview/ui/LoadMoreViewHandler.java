/*
 * Updates a load-more view's loading flag and footer visibility in response to messages, holding
 * the view only through a weak reference so queued messages do not keep it reachable. A
 * begin-finish message hides the footer and queues a finish message, which then clears the loading
 * flag and restores the footer.
 */
package com.brirolor.code.ui.loadmoreview.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class LoadMoreViewHandler extends Handler {

    public static final int WHAT_loadFinish = 1;
    public static final int WHAT_beginLoadFinish = 2;
    public static final int WHAT_isCanLoadMore = 3;

    private WeakReference<LoadMoreBaseView> viewRef;

    private final String TAG = getClass().getSimpleName();

    public LoadMoreViewHandler(LoadMoreBaseView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        // 视图已被回收时不再处理
        if (viewRef.get() == null) {
            super.handleMessage(msg);
            return;
        }
        if (msg.what == WHAT_beginLoadFinish) {
            Log.d(TAG, "handleMessage: WHAT_beginLoadFinish");
            viewRef.get().setIsShowFooter(false);
            //让页面显示加载中的状态多停留 100 ms
            sendEmptyMessageDelayed(WHAT_loadFinish, 100);
        } else if (msg.what == WHAT_loadFinish) {
            Log.d(TAG, "handleMessage: WHAT_loadFinish");
            viewRef.get().setIsLoadingMore(false);
            viewRef.get().setIsShowFooter(true);
        } else if (msg.what == WHAT_isCanLoadMore) {
            viewRef.get().setIsLoadingMore(false);
            // The sender must put a Boolean in obj; a null or any other type makes this cast
            // throw.
            viewRef.get().setIsShowFooter((Boolean) msg.obj);
        }
        super.handleMessage(msg);
    }
}
