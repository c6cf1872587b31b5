/*
 * Collects the string keys the app uses to read and write its SharedPreferences entries, for
 * example the stored app strings that ShareUtility.shareFeedback reads.
 */
package com.pelsavio.app.utils;

public interface SharedPreferencesKey {

    String FIRST_LAUNCH = "first_launch";
    String DYNAMIC_SPLASH = "dynamic_splash";
    String NEVER_SHOW_RATE_US_DIALOG = "never_show_rate_us_dialog";
    String APP_LAUNCH_COUNTER = "app_launch_counter";
    String CONTENT_UPLOAD_COUNTER = "content_upload_counter";
    String USER_ACTION_COUNTER = "user_action_counter";
    String STATE_ASSET_LIST ="state_asset_list";
    /**
     * The constant name and the stored key differ; renaming the constant is harmless, but changing
     * the string orphans any value saved under the old key.
     */
    String CITY_ASSET_LIST ="region_asset_list";
    String UNANYMOUS_AUTH ="unanymous_auth";
    String APP_INSTALL_UTM_SOURCE ="app_install_utm_source";
    String APP_INSTALL_UTM_MEDIUM ="app_install_utm_medium";
    String APP_INSTALL_UTM_CAMPAIGN_NAME ="app_install_utm_campaign_name";
    String SELECTED_STATE_SLUG = "user_selected_state";
    String SELECTED_CITY_SLUG = "user_selected_region";
    String SELECTED_CITY_ID = "user_selected_region_id";
    String SELECTED_STATE_ID = "user_selected_state_id";
    String USER_SIGN_UP_STATUS = "user_sign_up";
    String USER_BIO = "user_bio";

    /**
     * The suffix is part of the key itself, so changing it makes every read look up a fresh key
     * that has no value yet.
     */
    String APP_UPDATED = "app_updated_1.63";

    String USER_INFO_NAME = "name";
    String USER_INFO_EMAIL = "email";
    String USER_INFO_MOBILE = "mobile";

    //Walkthroughs
    String FIRST_LAUNCH_FOR_WELCOME_MSG = "first_launch_welcome";
    String USER_WALKTHROUGH_STATUS = "user_walkthrough_status";


    // Profile Info
    String AUTH_TOKEN = "auth_token";
    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String USER_PHONE_NUMBER = "user_phone_number";

    // Setting
    String SELECTED_LANGUAGE = "selected_language";
    String SELECTED_STATE_NAME = "selected_state";
    String SELECTED_CITY_NAME = "selected_region";
    String WHATSAPP_SHARE_NEWS_TYPE = "whatsapp_share_news_type";

    // retry list for file upload from create post
    String RETRY_LIST = "retry list";
    String FAILED_LIST_POSITION = "failed_list_position";
    String CREATE_POST_DATA_LIST = "create_post_data_list";
    String NOTIFICATION_STATE = "notification_state";

    //last app open date
    String APPOPEN_10_DAY_LOGIN_DATE = "app_open_after10day";
    //application launch
    String APP_LOGIN_DATE = "applogindate";


    /**
     * Holds the serialized AppStringsAssets object that SharedPreferenceManager.getObject reads
     * back.
     */
    String APP_STRINGS_RESPONSE = "app_strings_response";
    String CONFIG_RESPONSE = "config_response";
    // config for installation criteria
    String INSTALLATION_CRITERIA = "installation_criteria";



    // Maintain popular search suggestion list in app
    String POPULAR_SEARCH_LIST = "popular_search_list";


    // FCM token
    String FCM_TOKEN = "fcm_token";

}
