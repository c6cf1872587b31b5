/*
 * Fixed strings for Firebase Analytics, read by FirebaseAnalyticsTracker through a static import.
 * The constants fall into three groups: screen names, standalone keys, and EVENT/PARAM/VALUE sets.
 * Each set describes one logged event that carries a single string entry, PARAM mapped to VALUE. A
 * tracker method such as addAnalyticsReferralClick builds that bundle and logs it under the EVENT
 * name. Editing a string renames what is recorded, and the same tracker code keeps running.
 */
package com.pelsavio.app.analytics;

public interface FirebaseConstants {

    /**
     * addAnalyticsUserRetention sends this under the platform_OS key with every retention event.
     */
    String PLATFORM="Android";

    /**
     * Any of these given to recordScreenView is sent as both the screen name and the screen class
     * override, because that method passes one string twice.
     */
    String WALKTHROUGH_SCREEN_NAME="WalkThrough Screen";
    String CITY_SELECTION_SCREEN_NAME="City Selection Screen";
    String STATE_SELECTION_SCREEN_NAME="State Selection Screen";
    String SPLASH_SCREEN_NAME="Splash Screen";
    String LOGIN_SCREEN_NAME="Login Screen";
    String SIGN_UP_SCREEN_NAME="Sign Up Screen";
    String OTP_SCREEN_NAME="OTP Screen";

    String HOME_SCREEN_NAME="Home Screen";
    String CATEGORIES_LISTING_SCREEN_NAME="Categories Listing Screen";
    String ARTICLE_NEWS_DETAIL_SCREEN_NAME="Article News Detail Screen";

    String VIDEOS_SCREEN_NAME="Videos Module Screen";
    String ARTICLE_VIDEO_DETAIL_SCREEN_NAME="Article Video Detail Screen";
    String VIDEO_MODULE_DETAIL_SCREEN_NAME="Video Module Detail Screen";
    String SETTINGS_SCREEN_NAME="Settings Screen";
    String JOSH_LISTING_SCREEN_NAME="Josh Listing Screen";

    String SEARCH_SCREEN="Search Screen";
    String SEARCH_USER_PROFILE_SCREEN="Search User Profile Screen";
    String SEARCH_POSTS_SCREEN="Search Post Screen";
    String SEARCH_VIDEOS_SCREEN ="Search Videos Screen";

    String SELF_PROFILE_SCREEN="Self User Profile Screen";
    String SELF_POST_LISTING_SCREEN="Self User Post Screen";
    String SELF_FOLLOWING_LISTING_SCREEN="Self Following Listing Screen";
    String SELF_FOLLOWERS_LISTING_SCREEN="Self Followers Listing Screen";

    String OTHER_PROFILE_SCREEN="Other User Profile Screen";
    String OTHERS_FOLLOWERS_LISTING_SCREEN="Other Followers Listing Screen";
    String OTHERS_FOLLOWING_LISTING_SCREEN="Other Following Listing Screen";
    String OTHER_USER_POST_LISTING="Other User Post Screen";

    String EDITPROFILE_SCREEN_NAME="EditProfile Screen";
    String CREATE_POST_SCREEN_NAME ="Create Post Screen";
    String CREATE_JOSH_POST_SCREEN_NAME="Create Josh Post Screen";

    String NOTIFICATION_HUB_SCREEN="Notification HUB Screen";

    /*View Event */
    String JOSH_VIEW_ITEM = "Josh_view_item";

    /*CTA Events*/
    String EVENT_ADD_BUTTON_CLICK = "Add_button_click";
    /**
     * In this set and the others below, all three strings are often identical.
     * addAnalyticsClick(param, value, event) can log any set: it takes PARAM, then VALUE, then
     * EVENT.
     */
    String PARAM_ADD_BUTTON_CLICK = "Add_button_click";
    String VALUE_ADD_BUTTON_CLICK = "Add_button_click";

    /**
     * Used by addAnalyticsReferralClick, which logs event_referral with the entry
     * referral_click=referral_click.
     */
    String EVENT_REFERRAL_CLICK = "event_referral";
    String PARAM_REFERRAL_CLICK = "referral_click";
    String VALUE_REFERRAL_CLICK = "referral_click";

    String EVENT_APP_OPEN = "App_Open";
    String PARAM_APP_OPEN = "App_Open";
    String VALUE_APP_OPEN = "App_Open";


    /**
     * addAnalyticsNotificationClick uses VALUE_NOTIFICATION_CLICK as both key and value. It equals
     * PARAM_NOTIFICATION_CLICK, so the logged entry is still
     * notification_click=notification_click.
     */
    String EVENT_NOTIFICATION_CLICK = "event_notification";
    String PARAM_NOTIFICATION_CLICK = "notification_click";
    String VALUE_NOTIFICATION_CLICK = "notification_click";

    String EVENT_JOSH_CLICK = "event_josh_";

    String PARAM_JOSH_CLICK = "josh_click";
    String VALUE_JOSH_CLICK = "josh_click";


    /**
     * Standalone keys with no paired EVENT or VALUE constant, unlike the sets around them.
     */
    String USER_NAME = "user_name";
    String USER_BIO = "user_bio";
    String SELECTED_STATE = "selected_state";
    String SELECTED_CITY = "selected_city";
    String USER_UTM_SOURCE = "user_utm_source";
    String USER_UTM_CONTENT = "user_utm_content";
    String USER_UTM_MEDIUM = "user_utm_medium";
    String USER_UTM_TERM = "user_utm_term";
    String USER_UTM_CAMPAIGN = "user_utm_campaign";

    /**
     * addAnalyticsUserRetention logs user_retention with seven entries: the first-open flag, three
     * campaign fields taken from its utm arguments, manufacturer, model, and PLATFORM.
     */
    String EVENT_USER_RETENTION = "user_retention";
    String PARAM_BULLETIN_APP_LAUNCH_FIRST_OPEN = "bulletin_app_launch_first_open";
    String PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_SOURCE = "bulletin_app_launch_campaign_source";
    String PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_NAME = "bulletin_app_launch_campaign_name";
    String PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_MEDIUM = "bulletin_app_launch_campaign_medium";
    String PARAM_MOBILE_MANUFACTURER = "mobile_manufacturer";
    String PARAM_MOBILE_MODEL_NAME = "model_name";
    String PARAM_PLATFORM_OS = "platform_OS";

    /**
     * This matches its PARAM string, so the first-open entry is the key mapped to itself.
     */
    String VALUE_BULLETIN_APP_LAUNCH_FIRST_OPEN = "bulletin_app_launch_first_open";

    String VALUE_APP_SHARE = "App_share";
    String PARAM_APP_SHARE = "App_share";
    String EVENT_APP_SHARE = "App_share";

    String VALUE_PROFILE_SHARE = "Profile_share";
    String PARAM_PROFILE_SHARE = "Profile_share";
    String EVENT_PROFILE_SHARE = "Profile_share";

    String VALUE_PROFILE_OPEN = "Profile_open";
    String PARAM_PROFILE_OPEN = "Profile_open";
    String EVENT_PROFILE_OPEN = "Profile_open";

    String VALUE_CONTENT_CAPSULE_READ_MORE = "Content_capsule_read_more";
    String PARAM_CONTENT_CAPSULE_READ_MORE = "Content_capsule_read_more";
    String EVENT_CONTENT_CAPSULE_READ_MORE = "Content_capsule_read_more";

    String VALUE_PROFILE_EDIT = "Profile_Edit";
    String PARAM_PROFILE_EDIT = "Profile_Edit";
    String EVENT_PROFILE_EDIT = "Profile_Edit";

    String VALUE_JOSH_ADD_POST = "Josh_add_post_click";
    String PARAM_JOSH_ADD_POST = "Josh_add_post_click";
    String EVENT_JOSH_ADD_POST = "Josh_add_post_click";

    String VALUE_JOSH_IMAGE_OPEN = "Josh_image_open_click";
    String PARAM_JOSH_IMAGE_OPEN = "Josh_image_open_click";
    String EVENT_JOSH_IMAGE_OPEN = "Josh_image_open_click";

    String VALUE_JOSH_POST_SUBMIT = "Josh_Post_submit";
    String PARAM_JOSH_POST_SUBMIT = "Josh_Post_submit";
    String EVENT_JOSH_POST_SUBMIT = "Josh_Post_submit";

    /**
     * Here the event name differs from the param and value. A report filtered on Tab_change finds
     * this event, and one filtered on Tab_Change_Click does not.
     */
    String VALUE_TAB_CHANGE = "Tab_Change_Click";
    String PARAM_TAB_CHANGE = "Tab_Change_Click";
    String EVENT_TAB_CHANGE = "Tab_change";

    /**
     * This follows the referral and notification pattern: the event name takes an event_ prefix,
     * and the param and value end in _click.
     */
    String VALUE_SLIDER_CLICK = "slider_click";
    String PARAM_SLIDER_CLICK = "slider_click";
    String EVENT_SLIDER_CLICK = "event_slider";

    String VALUE_HAMBURGER_MENU_OPEN = "Hamburger_menu_open";
    String PARAM_HAMBURGER_MENU_OPEN = "Hamburger_menu_open";
    String EVENT_HAMBURGER_MENU_OPEN = "Hamburger_menu_open";

    /**
     * The event names in these two sets reorder the words of their params, so no simple suffix
     * change turns one into the other.
     */
    String VALUE_WHATSAPP_SHARE_CARD_CLICK = "whatsapp_share_card_click";
    String PARAM_WHATSAPP_SHARE_CARD_CLICK = "whatsapp_share_card_click";
    String EVENT_WHATSAPP_SHARE_CARD_CLICK = "whatsapp_event_share_card";

    String VALUE_DOWNLOAD_SHARE_CARD_CLICK = "download_share_card_click";
    String PARAM_DOWNLOAD_SHARE_CARD_CLICK = "download_share_card_click";
    String EVENT_DOWNLOAD_SHARE_CARD_CLICK = "download_event_share_card";

}
