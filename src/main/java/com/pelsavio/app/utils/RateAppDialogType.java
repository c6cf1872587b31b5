package com.pelsavio.app.utils;

/**
 * Triggers that may show the rate-app dialog; RateDialogUtility matches them by getType.
 */
public enum RateAppDialogType {
    APP_LAUNCH("app_launch"),
    USER_ACTIONS("user_actions"),
    CONTENT_UPLOAD("content_upload"),
    INSTALLATION_DAYS("installation_days");

    private final String type;

    RateAppDialogType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
