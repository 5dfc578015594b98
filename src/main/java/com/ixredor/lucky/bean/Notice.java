package com.ixredor.lucky.bean;

import java.io.Serializable;

/**
 * 首页公告 (/notice/getHomeNotice)，passed to NoticeFragment in a Bundle
 */
public class Notice implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
