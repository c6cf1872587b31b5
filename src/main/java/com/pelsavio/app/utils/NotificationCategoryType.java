/*
 * Lists the push-message categories, each with the lower-case text the server sends. getType gives
 * that text, while the constant names are upper-case and would not match it.
 */
package com.pelsavio.app.utils;

/**
 * Values of the "notification_category" field of a push message.
 */
public enum NotificationCategoryType {
    NEWS("news"),
    VIDEO("video"),
    PRODUCT_UPDATES("product_updates"),
    EXTERNAL_LINKS("external_links"),
    USER_POST("user_post"),
    BLOCKED("blocked"),
    UNBLOCKED("unblocked"),
    USER_VERIFIED("user_verified");

    private final String type;

    NotificationCategoryType(String type) {
        this.type = type;
    }

    /**
     * The wire value, for example "user_post" for USER_POST.
     */
    public String getType() {
        return type;
    }
}
