/*
 * Read-only holder for one promotion item, where shareType picks poster (1) or text (2), and text
 * and the nested UserShare are the two payloads. Both classes are Serializable, so a whole item,
 * UserShare included, can go into a Bundle as one value. Adding a field of a non-Serializable type
 * to either class would make that serialization throw.
 */
package com.ixredor.lucky.bean;

import java.io.Serializable;

/**
 * 推广素材 (/promotion/getPromotionInfo 的一项)，passed to PosterFragment and
 * PromotionDetailFragment in a Bundle, so it and the nested UserShare are Serializable.
 */
public class PromotionInfo implements Serializable {

    private String title;
    // 1：海报；2：文字
    private int shareType;
    private String text;
    // 用户的海报分享信息 (shareType 1)
    private UserShare userShare;

    public String getTitle() {
        return title;
    }

    /**
     * Returns 1 for a poster and 2 for text; other values come back unchecked.
     */
    public int getShareType() {
        return shareType;
    }

    public String getText() {
        return text;
    }

    public UserShare getUserShare() {
        return userShare;
    }

    /**
     * 海报内容：分享链接 (二维码)、海报图、客服微信二维码图、提示语
     */
    public static class UserShare implements Serializable {

        private String userShareLink;
        private String posterImageUrl;
        private String serviceWechatImageUrl;
        private String tip;

        public String getUserShareLink() {
            return userShareLink;
        }

        public String getPosterImageUrl() {
            return posterImageUrl;
        }

        public String getServiceWechatImageUrl() {
            return serviceWechatImageUrl;
        }

        public String getTip() {
            return tip;
        }
    }
}
