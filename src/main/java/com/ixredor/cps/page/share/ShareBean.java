/*
 * Mutable item for the share page; callers set type, text or image URL, and flip select as the
 * user toggles it.
 */
package com.ixredor.cps.page.share;

/**
 * 分享页的一项：文字或图片，可选中
 */
public class ShareBean {

    // 0：文字；1：图片
    private int type;
    private String content;
    private String url;
    /**
     * Defaults to false, so new items start unselected.
     */
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
