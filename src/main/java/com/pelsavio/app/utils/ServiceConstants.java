/*
 * String names for server operations and pages, shared as implicitly public static final
 * constants. Most are camelCase operation names, while a few are display-style titles with spaces
 * or an ampersand.
 */
package com.pelsavio.app.utils;

public interface ServiceConstants {

    /**
     * Values are matched exactly, so case matters: "UnfollowUser" and "CityRegister" start with a
     * capital letter, unlike most others.
     */
    String GET_UPLOAD_POST = "postNews";
    String GET_FOLLOW_USER_SCHEMA = "followUser";
    String GET_UNFOLLOW_USER_SCHEMA = "UnfollowUser";
    String GET_USER_PROFILE_UPLOAD_SCHEMA = "updateUserProfile";
    String GET_SEARCH_SCHEMA_URL = "search";
    /**
     * This value and the two other page titles contain spaces, and "Terms & Conditions" also has
     * an ampersand, so they need encoding before use inside a URL or query.
     */
    String GET_PRIVACY_POLICY_URL = "Privacy Policy";
    String GET_CONTENT_GUIDELINES_URL = "Content Guideline";
    String GET_EXPLORE_URL = "explore";
    String GET_FCM_TOKEN_UPDATE = "fcmTokenUpdate";
    String GET_AUTHENTICATION_API = "authentication";
    String GET_APP_STRINGS_API = "appStrings";
    String GET_TERMS_CONDITIONS_URL = "Terms & Conditions";
    String CITY_REGISTER = "CityRegister";
    String POPULAR_SEARCH = "popularNews";
    String HOME_TAB = "homeTab";
    String HOME_FEED = "homeFeed";
    String CATEGORY_TAB = "headerMenu";
    String CATEGORY_NEWS_LISTING = "categoryNewsListing";
    String NEWS_CONSUMPTION = "newsDetail";
    String SEND_OTP = "sendOtp";
    String VERIFY_OTP = "verifyOtp";
    /**
     * Distinct from GET_UPLOAD_POST ("postNews"), so the two upload kinds name different
     * operations.
     */
    String UPLOAD_JOSH_POST = "postJosh";
    String GET_TOPICS = "getTopics";
    String GET_USER_SCHEMA = "viewUserProfile";
    String GET_FOLLOW_LIST = "getFollowList";
    String UPDATE_USER_INFO = "updateUserInfo";
    String GET_STATIC_TEXT = "staticText";
    String GET_LANGUAGE_API = "getLanguage";
    String GET_NOTIFICATIONHUB = "notificationHub";
    String CITYWISE_NOTIFICATIONHUB = "cityWiseNotificationHub";
    String GET_RESULT_POLL = "resultPoll";
    /**
     * Poll and quiz each have a submit and a result name, kept as separate constants.
     */
    String GET_SUBMIT_POLL = "submitPoll";
    String GET_LOGIN_BANNER = "loginReferral";
    String GET_RESULT_QUIZ = "resultQuiz";
    String GET_SUBMIT_QUIZ = "submitQuiz";
    String GET_CITY_VIDEO_LISTING = "cityVideoListing";
    String SET_ARTICLE_ACTIONS = "setArticleActions";
    String GET_ARTICLE_ACTIONS = "getArticleActions";
    String SOCIAL_LOGIN = "socialLogin";
    String USER_REPORT = "userReport";
    String ARTICLE_REPORT = "articleReport";
    String CITY_LIST = "cityList";
    String STATE_LIST = "stateList";
    String GET_AUTHOR_DETAILS = "userDetails";
    /**
     * Only delete operation listed.
     */
    String GET_DELETE_POST_API = "deletePost";

}
