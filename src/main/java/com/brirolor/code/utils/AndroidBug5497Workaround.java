/*
 * Listens for global layout changes on the activity's content frame. When the visible window area
 * shrinks, it sets the first child's height to the visible height, and it restores MATCH_PARENT
 * when the area grows back.
 */
package com.brirolor.code.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏下软键盘弹出时 adjustResize 不生效（Android bug 5497）的处理：
 * 按可见区域的高度调整 content 的子 View 高度。
 */
public class AndroidBug5497Workaround {

    private final FrameLayout content;
    private final boolean isTranslucentStatusBar;
    private int usableHeightPrevious;

    /**
     * @param isTranslucentStatusBar 内容是否延伸到状态栏下（透明状态栏）
     */
    public static void assistActivity(Activity activity, boolean isTranslucentStatusBar) {
        // No reference is kept; the listener registered in the constructor holds the instance for
        // as long as the content view's observer lives.
        new AndroidBug5497Workaround(activity, isTranslucentStatusBar);
    }

    private AndroidBug5497Workaround(Activity activity, boolean isTranslucentStatusBar) {
        this.isTranslucentStatusBar = isTranslucentStatusBar;
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // With a translucent status bar the content starts at the screen top, so the whole span
        // down to r.bottom is usable.
        int usableHeightNow = isTranslucentStatusBar ? r.bottom : r.bottom - r.top;
        // usableHeightPrevious starts at 0, so the first pass always proceeds. requestLayout below
        // triggers another global layout, which arrives here with the same value and stops.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = child.getRootView().getHeight();
        // 可见高度比整个窗口少了四分之一以上，认为软键盘弹出
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            // Example: a 2000 px window with 1200 visible leaves a gap of 800, over 500, so the
            // child is set to 1200. With 1940 visible the gap is 60, so MATCH_PARENT is restored.
            child.getLayoutParams().height = usableHeightNow;
        } else {
            child.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
    }
}
