/*
 * Holds shared keys, marker tokens, status labels, broadcast actions, delays and int codes; as
 * interface fields, each one is implicitly public, static and final.
 */
package com.pelsavio.app.utils;

/**
 * Constants of the pelsavio Application.
 */
public interface AppConstants {

    String PRODUCT_NOTIFICATION = "product_notification";
    /**
     * The image and video codes use 0, 1, 2 and 5, all distinct, so a compared value matches only
     * one of them; TAKE_VIDEO and PICK_VIDEO sit further down.
     */
    int PICK_IMAGE = 0;
    int TAKE_IMAGE = 1;
    String API_URL = "api_url";
    /**
     * Status values differ from their names: STATUS_DRAFT is "Under Review", STATUS_UNPUBLISHED
     * below is "Rejected", and STATUS_LOCAL is "DRAFT". Comparisons go by these exact,
     * case-sensitive strings.
     */
    String STATUS_PUBLISHED = "Published";
    String STATUS_DRAFT = "Under Review";
    String STATUS_COMPLETE = "Completed";
    String STATUS_INACTIVE = "InActive";
    long SPLASH_SCREEN_HANDLER_DELAY = 1500;
    String POST_ID = "post_type";
    String AUTHTOKEN = "token";
    /**
     * Shares the value "profile_id" with AURTHOR_PROFILE_ID, so both names read and write the same
     * key.
     */
    String ADD_PROFILE_ID = "profile_id";
    String USER_ID = "user_id";
    String DEVICE_ID = "device_id";

    String STATUS_UNPUBLISHED = "Rejected";
    String NOT_SET = "not_set";
    String DNS = "Do not share";

    //User Follow/Follower
    String FOLLOWING_ID = "following_id";



    String STATUS_LOCAL = "DRAFT";
    String KEY_TAB = "key_tab";
    String POLLRESULT_POST_OPTION_ID = "option_id";
    String POLLRESULT_POST_POLL_ID = "poll_id";
    String VIEW_TYPE_NEWS_CATEGORY = "news_category";
    String VIEW_TYPE_POLL_CATEGORY = "poll_category";
    String CATEGORY_TYPE_NEWS = "news";
    String CATEGORY_TYPE_VIDEO = "video";
    String QUIZRESULT_POST_QUIZ_ID = "quiz_id";

    String CURRENT_VIEW_COUNT = "current_view_count";
    String ACTION_POST = "action";
    /**
     * Same string as ARTICLE_ID below, so both names refer to one key.
     */
    String ACTION_POST_ARTICLE_ID = "article_id";
    String ACTION_POST_AUTHOR_ID = "author_id";
    /**
     * Values wrapped in @@ are marker tokens, kept apart from plain keys by that form; code that
     * matches them needs the exact spelling, markers included.
     */
    String ID = "@@id@@";
    String EXTERNAL_LINK_NOTIFICATION = "external_link_notification";
    long ACTION_HANDLER_DELAY = 1000;
    String ARTICLE_LIST = "article_list";

    String FROM_HOME = "from_home";
    String FROM_NEWS_DETAILS = "from_news_details";
    String FROM_POST_FRAGMENT = "from_post_fragment";
    String FROM_SPLASH_SCREEN = "from_splash_screen";
    String CATEGORY_LISTING = "category_listing";
    String CATEGORY_LISTING_API = "catgory_listing_api";
    String VIDEO_LISTING = "video_listing";
    String NEWS_ID="@@news_id@@";
    String KEY_TRENDING ="Trending";
    String FROM_NOTIFICATION_CLICK = "from_notification_click";
    String FROM_WHERE = "from_where";
    String FROM_ON_BOARDING_SCREEN = "from_on_boarding_screen";

    String CONTENT_NOTIFICATION = "content_notification";
    String ARTICLE_ID = "article_id";
    String THUMB_PATH = "video_thumbnail";
    String DATA = "data";
    int CLICK_HANDLER_DELAY = 30;
    String VIDEO_CONSUMATION_FRAGMENT = "video_consumation_fragment";
    String VIDEO_PATH = "video_path";
    String NEWS_ARTICLE = "NEWS_ARTICLE";
    /**
     * Broadcast action string: the sender and any receiver must use this exact value, as with the
     * josh, poll, quiz and rate-app actions further down.
     */
    String USER_ACTION_BROADCAST = "com.update.useraction";
    String PROFILE_ID = "@@profile_id@@";
    String JOSH = "josh";
    String USER_ID_ = "@@user_id@@";
    String FROM_PROFILE_CLICK = "from_profile_click";
    String LANGUAGE_CODE = "@@language_code@@";
    String STATUS_ACTIVE = "Active";
    String LOGIN = "Login";
    String SIGNUP = "SignUp";
    String FACEBOOK = "facebook";
    String GMAIL = "gmail";
    String REFERRAL = "@@referral@@";
    String LOGIN_BANNER_REFERRAL = "referral_login_banner";
    /**
     * Boolean states are kept as the strings "true" and "false", so they are compared with equals,
     * not as booleans.
     */
    String STATUS_TRUE = "true";
    String STATUS_FALSE = "false";
    /**
     * Update levels rise from NO_UPDATES 0 through NOTIFY_UPDATES 1 to FORCE_UPDATES 2, so a
     * numeric comparison can rank them.
     */
    int FORCE_UPDATES = 2;
    int NO_UPDATES = 0;
    int NOTIFY_UPDATES = 1;
    String LIMIT = "@@limit@@";
    String OFFSET = "@@offset@@";
    String CATEGORY_URL = "category_url";
    String CITY = "@@city@@";
    String ADDRESS = "address";

    /**
     * 1002 sits next to LOCATION_REQUEST 1000 and GPS_REQUEST 1001 further down, and
     * STORAGE_ACCESS_FOR_WHATSAPP_IMAGE_SHARE uses 2000, so these four codes stay distinct.
     */
    int WHATSAPP_SHARING_SUCCESS = 1002;

    String CATEGORY_SET_MARGIN = "category_set_margin";
    String CATEGORY_NAME = "catgory_name";

    String NOTIFICATION_TITLE = "title";
    String NOTIFICATION_BODY = "body";
    String NOTIFICATION_EXTERNAL_LINK = "external_link";
    String NOTIFICATION_IS_VIDEO = "is_video";
    String NOTIFICATION_NEWS_ID = "news_id";
    String NOTIFICATION_ATTACHMENT_URL = "attachment_url";
    String NOTIFICATION_TYPE = "notification_category";

    String FOLLOWERFRAGMETADAPTER = "FollowerFragmetAdapter";
    String FOLLOWINGID = "followingId";

    
    int SCHEMA_REFRESH_DELAY = 2000;

    String STATE_ID = "state_id";

    String CITY_ID = "city_id";
    /**
     * ISO 639-1 language codes for Hindi and English.
     */
    String HINDI = "hi";
    String ENGLISH = "en";
    String REMOVE_ID = "id=@@id@@";
    String URL = "URL";
    String DATA_SIZE = "dataSize";
    String NEWSTYPE ="NewsType";
    String NEWS_STATUS ="news_status";
    String SLUG ="@@slug@@";


    String DOB = "dob";

    /**
     * GENDER and JSON_GENDER both hold "gender", so either name reaches the same key.
     */
    String GENDER = "gender";

    String JSON_GENDER = "gender";

    String USER_NOTIFICATION="user_notification";
    String USER_NUMBER="number";
    String KEY_NOTIFICATION_ID = "notificationId";
    /**
     * These two hold Devanagari text rather than ASCII keys.
     */
    String LINK_PRIVACY_POLICY = "गोपनीयता नीति";
    String LINK_TERMS_CONDITION = "सेवा शर्तों";
    String CITY_ID_REPLACEMENT = "@@city_id@@";
    String STATE_ID_REPLACEMENT = "@@state_id@@";
    String STATE_SLUG_REPLACEMENT = "@@state_slug@@";
    String REDIRECT_FROM = "referral";
    String REDIRECT_TO = "redirect_to";
    String REDIRECT_TO_PROFILE_SCREEN = "redirect_to_profile_screen";
    String REDIRECT_TO_CREATE_POST_SCREEN = "redirect_to_create_post_screen";
    String REDIRECT_TO_CREATE_JOSH_POST_SCREEN = "redirect_to_create_josh_post_screen";
    String REDIRECT_TO_NONE = "redirect_to_none";
    String CITY_NOT_SELECTED = "region_not_selected";
    String STATE_NOT_SELECTED = "state_not_selected";

    String USERNAME = "userName";
    String PROFILEIAMGE = "profileImage";

    String PLAY_VIDEO_URL = "play_video_url";
    String FROM_SEARCH_USER_PROFILE = "from_search_user_profile";
    /**
     * USER_NAME and JSON_NAME both hold "name".
     */
    String USER_NAME = "name";

    String USER_NAME_REGEX = "@@user_name@@";
    String AUTHOR = "@@author_id@@";

    String JSON_NAME = "name";
    String JSON_EMAIL = "email";
    String JSON_PROFILE_IMAGE = "profile_image";
    String SELF_PROFILE = "self_profile";
    String OTHER_PROFILE = "other_profile";
    String FROM_OTP = "from_otp";
    String FROM_HOME_SCREEN = "from_home_screen";
    String FROM_CHANGE_STATE_HOME_SCREEN = "from_change_state_home_screen";
    String LAUNCH_FROM = "launch_from";

    String USER_FOLLOWING_LISTING_API = "user_following_listing";
    String USER_FOLLOWERS_LISTING_API = "user_followers_listing";
    String USER_FOLLOWERS_TAB_KEY  = "Followers";
    String USER_FOLLOWING_TAB_KEY  = "Following";
    String SELECT_OPTION = "select_option";
    /**
     * USER_SEARCH_POSTS_TAB_KEY and USER_POSTS_TAB_KEY share the value "Posts".
     */
    String USER_SEARCH_POSTS_TAB_KEY  = "Posts";
    String USER_SEARCH_VIDEO_TAB_KEY  = "Video";
    String USER_SEARCH_USERPROFILE_TAB_KEY  = "User Profile";
    String SEARCH_META_DATA  = "search_meta_data";
    String DEEP_LINK_ARTICLE_ID="@@art_id@@";
    String DEEP_LINK_CATEGORY_TYPE="@@ct@@";

    String SEARCH_TAG="@@search_tag@@";

    String SEARCH_POST_PAGE="search_post";
    String SEARCH_VIDEO_PAGE="search_video";

    String SEARCH_TITLE="search_title";
    String SEARCH_KEY="search_key";
    String USER_POSTS_LISTING_API = "user_posts_listing";
    String USER_POSTS_TAB_KEY  = "Posts";

    String AURTHOR_PROFILE_ID  = "profile_id";
    /**
     * SCREEN_COME_CHECK holds the same string, so both names refer to one key.
     */
    String USER_FIRST_TIME_COME  = "USER_FIRST_TIME_COME";
    String SCREEN_COME_CHECK  = "USER_FIRST_TIME_COME";
    String FCM_TOPIC_PROD = "ALL_USERS_PROD";
    String FCM_TOPIC_DEV = "ALL_USERS_DEV";
    String FCM_TOPIC_TEST_PROD = "ALL_USERS_PROD_TEST";
    String ARTICLE_ID_FROM_BROADCAST = "article_id_from_broadcast";
    String JOSH_ACTION_BROADCAST = "com.update.joshaction";
    String JOSH_AUTHOR_ID_FROM_BROADCAST = "josh_author_id_from_broadcast";
    String POLL_ID_FROM_BROADCAST = "poll_id_from_broadcast";
    String POLL_ACTION_BROADCAST = "com.update.poll";

    String KEY_SOCIAL_SHARING_URL = "key_social_sharing_url";
    String KEY_IMAGE_URL = "key_image_url";
    /**
     * KEY_POSITION and POSITION are the same key, "position".
     */
    String KEY_POSITION = "position";
    String POSITION = "position";

    //social login

    String JSON_SOCIAL_LOGIN_TYPE = "login_type";

    String MALE = "Male";
    String FEMALE = "Female";

    int GPS_REQUEST = 1001 ;
    int LOCATION_REQUEST = 1000;

    int PICK_VIDEO = 5;

    /**
     * TAKE_VIDEO 2 and PICK_VIDEO 5 do not collide with PICK_IMAGE 0 or TAKE_IMAGE 1.
     */
    int TAKE_VIDEO = 2;
    int STORAGE_ACCESS_FOR_WHATSAPP_IMAGE_SHARE = 2000;

    String CATEGORY = "Category";
    String MODERATOR_REASON = "moderator_reason";
    /**
     * Sign-up states are three distinct lowercase strings: skipped, complete and incomplete.
     */
    String SIGNUP_SKIPPED = "signup_skipped";
    String SIGNUP_COMPLETE = "signup_complete";

    String SIGNUP_INCOMPLETE = "signup_incomplete";

    //for quiz result
    String QUIZ_ACTION_BROADCAST = "com.update.quiz";
    String QUIZ_ID_FROM_BROADCAST = "quiz_id_from_broadcast";

    String RATE_APP_DIALOG_BROADCAST = "com.rate.app";
    String REPORTED_BY = "reported_by";
    String REPORTED_TO = "reported_to";

    String IS_DEEP_LINK = "is_deep_link";


}
