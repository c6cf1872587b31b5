/*
 * Integer codes naming each request type. Interface fields are implicitly public static final, so
 * these are compile-time constants. The values run from 0 to 54 with no gaps or repeats.
 */
package com.pelsavio.app.utils;

public interface RequestCode {

    /**
     * A new code should take 55 to keep every value distinct.
     */
    int GET_CONFIG = 0;
    int GET_CITY_LIST = 1;
    int GET_HOME_SCHEMA = 2;
    int GET_HOME_CATEGORIES = 3;
    int GET_HOME_NEWS_CONTENT = 4;
    int GET_POPULAR_SEARCH = 5;
    int SEND_OTP = 6;
    int VERIFY_OTP = 7;
    int ARTICLE_DETAIL = 8;
    int CATEGORY_LISTING = 9;
    int ARTICLE_GET_ACTION = 10;
    /**
     * Codes 11 to 15 and 36 to 37 are the article action variants, so code that groups them cannot
     * rely on one contiguous range.
     */
    int ARTICLE_SET_ACTION_FACEBOOK_SHARE = 11;
    int ARTICLE_SET_ACTION_NEWS_VIEW = 12;
    int ARTICLE_SET_ACTION_LIKE = 13;
    int ARTICLE_SET_ACTION_DISLIKE = 14;
    int ARTICLE_SET_ACTION_WHATSAPP_SHARE = 15;
    int GET_TOPICS = 16;
    int GET_USER_SCHEMA = 17;
    int UPLOAD_POST_WITH_MEDIA = 18;
    int UPLOAD_POST_WITHOUT_MEDIA = 19;
    int GET_CITY_LIST_VIDEO = 20;
    int GET_FOLLOW_LIST = 21;
    int GET_USER_BIO_UPLOAD = 22;
    int FOLLOW_USER = 23;
    int UN_FOLLOW_USER = 24;
    int GET_FOLLOWING_LIST = 25;
    int GET_SEARCH_LIST = 26;
    int GET_SEARCH_USER_PROFILE = 27;
    int GET_USER_BIO_UPLOAD_WITHOUT_MEDIA = 28;
    int GET_FOLLOWING_LISTING = 29;
    int GET_EXPLORE_SCHEMA = 30;
    int GET_TRENDING_DATA = 31;
    int HTML_DATA = 32;
    int UPDATE_FCM_TOKEN = 33;
    int GET_STATIC_TEXT = 34;
    int GET_AUTHENTICATION_DATA = 35;
    int ARTICLE_SET_ACTION_LIKE_NEUTRAL = 36;
    int ARTICLE_SET_ACTION_DISLIKE_NEUTRAL = 37;
    int GET_DISPLAY_LANGUAGE = 38;
    int GET_APP_STRINGS = 39;
    int GET_STATE_LIST = 40;
    int GET_NOTIFICATION_HUB_LIST = 41;
    int GET_AUTHOR_LIST = 42;
    int GET_POLL_RESULT = 43;
    int GET_LOGIN_BANNER = 44;
    int GET_QUIZ_RESULT = 45;
    int GET_SUBMIT_CITY = 46;
    /**
     * Spelling kept as it stands; callers refer to this exact name.
     */
    int SOCAIL_LOGIN = 47;
    int GET_UPDATED_USER_NAME = 48;
    int GET_HOME_FEED = 49;
    int REPORT_ARTICLE = 50;
    int REPORT_USER = 51;
    int EDIT_PROFILE_WITHIMAGE = 52;
    int EDIT_PROFILE_WITHOUTIMAGE = 53;
    /**
     * Current highest value.
     */
    int GET_FOLLOW_ACTION = 54;

}
