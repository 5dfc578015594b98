package cn.jiguang.analytics.android.api;

/**
 * Stand-in for the Jiguang JAnalytics SDK, which no registry serves: an event that is counted.
 */
public class CountEvent extends Event {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "CountEvent{id=" + eventId + ", " + extra + "}";
    }
}
