/*
 * Read-only holder for one activity entry: there are no setters, so the fields are only read
 * through the getters below.
 */
package com.ixredor.lucky.bean;

/**
 * 活动 (/active/getAllActive 的一项)
 */
public class ActiveInfo {

    // 0：H5；1：视频
    private int type;
    private String title;
    private String pic_url;
    private String h5_url;
    private String video_url;

    /**
     * Returns the raw code, 0 for H5 and 1 for video; any other value is passed through unchecked.
     */
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
