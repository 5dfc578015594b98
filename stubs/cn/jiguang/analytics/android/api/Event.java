package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Jiguang JAnalytics SDK, which no registry serves: an event with its extra
 * key/value pairs, as handed to JAnalyticsInterface.onEvent.
 */
public abstract class Event {
    final Map<String, String> extra = new LinkedHashMap<>();

    public Event addKeyValue(String key, String value) {
        extra.put(key, value);
        return this;
    }
}
