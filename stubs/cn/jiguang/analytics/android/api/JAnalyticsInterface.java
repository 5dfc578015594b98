package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Jiguang JAnalytics SDK, which no registry serves: there is no statistics
 * server here, so onEvent writes each event to the log and keeps the last ones, which
 * getRecordedEvents reads.
 */
public class JAnalyticsInterface {
    private static final String TAG = "JAnalyticsInterface";
    private static final int KEPT = 100;
    private static final List<Event> RECORDED = new ArrayList<>();

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static synchronized void onEvent(Context context, Event event) {
        Log.i(TAG, "onEvent: " + event);
        RECORDED.add(event);
        if (RECORDED.size() > KEPT) {
            RECORDED.remove(0);
        }
    }

    public static synchronized List<Event> getRecordedEvents() {
        return new ArrayList<>(RECORDED);
    }
}
