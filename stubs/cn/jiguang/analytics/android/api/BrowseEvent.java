package cn.jiguang.analytics.android.api;

/**
 * Stand-in for the Jiguang JAnalytics SDK, which no registry serves: a page view of some content
 * (id, name, type) and how long it was viewed.
 */
public class BrowseEvent extends Event {
    private final String id;
    private final String name;
    private final String type;
    private final float duration;

    public BrowseEvent(String id, String name, String type, float duration) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "BrowseEvent{id=" + id + ", name=" + name + ", type=" + type + ", duration=" + duration + ", " + extra + "}";
    }
}
