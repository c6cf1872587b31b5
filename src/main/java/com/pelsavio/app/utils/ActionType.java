/*
 * Names the user actions on articles and josh posts, pairing each with a string type and an int
 * code; the codes run from 0 to 14 in declaration order.
 */
package com.pelsavio.app.utils;

public enum ActionType {
    LIKE("like",0),
    DISLIKE("dislike",1),

    FACEBOOK_SHARE("fb_share",2),
    WHATSAPP_SHARE("wapp_share",3),
    NEWS_VIEW("view",4),
    LIKE_NEUTRAL("like_neutral",5), //un-like
    DISLIKE_NEUTRAL("dislike_neutral",6), //un-dislike
    ARTICLE_REPORT("article_report",7),

    JOSH_LIKE("Josh_like",8),
    JOSH_DISLIKE("Josh_dislike",9),
    JOSH_WHATSAPP_SHARE("Josh_whatsapp_share", 10),
    JOSH_FACEBOOK_SHARE("Josh_facebook_share", 11),
    JOSH_REPORT_POST("Josh_report_post", 12),
    JOSH_DISLIKE_NEUTRAL("Josh_Dislike_Neutral", 13),
    JOSH_LIKE_NEUTRAL("Josh_like_neutral", 14);

    private String type = "";
    private int value;

    ActionType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each constant is a single shared instance, so these setters change the type or code for
     * every user of that constant in the process.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
