/*
 * Each constant carries the exact string that FirebaseAnalyticsTracker.actionEvent logs as the
 * event name, returned by getType; SHARE instead goes to the standard Firebase share event with a
 * method parameter, so its string is not logged.
 */
package com.pelsavio.app.analytics;

public enum EventType {
    LIKE("Like"),

    SHARE("Share"),

    DISLIKE("Dislike"),

    LIKE_NEUTRAL("Like_Neutral"),

    DISLIKE_NEUTRAL("Dislike_Neutral"),


    ARTICLE_REPORT("Article_Report"),


    JOSH_LIKE("Josh_like"),

    JOSH_LIKE_NEUTRAL("Josh_like_Neutral"),

    JOSH_DISLIKE("Josh_dislike"),

    JOSH_DISLIKE_NEUTRAL("Josh_Dislike_Neutral"),

    JOSH_WHATSAPP_SHARE("Josh_whatsapp_share"),

    JOSH_FACEBOOK_SHARE("Josh_facebook_share"),

    JOSH_REPORT_POST("Josh_report_post");




    private String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType(){
        return type;
    }

}
