/*
 * Read-only holder of the two addresses for the usage guide: an H5 page and a video.
 */
package com.ixredor.lucky.bean;

/**
 * 使用说明 (/app/getInstructionsInfo)
 */
public class InstructionsInfo {

    private String h5PageUrl;
    private String videoUrl;

    public String getH5PageUrl() {
        return h5PageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
