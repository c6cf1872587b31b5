/*
 * Holds one set of display texts for the app as plain String fields, each filled from the JSON key
 * named in its @SerializedName annotation. Gson creates the object through the implicit
 * no-argument constructor and writes the private fields directly by reflection, so the getters and
 * setters take no part in parsing. They serve Java callers that read a text or override it
 * afterwards. No value is derived, defaulted or checked anywhere, so a getter returns exactly what
 * the payload held, or null when the key was absent. toString reverses the path and writes the
 * current values back to JSON.
 */
package com.pelsavio.app.model.applanguage;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization can carry an instance because every field is a String. No serialVersionUID is
 * declared, so Java computes one from the class shape. Adding, removing or retyping a field
 * therefore changes it, and bytes written before that change fail to read back with
 * InvalidClassException. equals and hashCode are inherited from Object, so two instances holding
 * the same texts are still unequal; compare field by field when sameness of content matters.
 */
public class AppStringsAssets implements Serializable {
    @SerializedName("app_name")
    @Expose
    private String appName;
    /**
     * Gson's reflective reader skips payload keys that match no annotation here without raising an
     * error. A payload may therefore carry more texts than this class declares, but those extra
     * values are simply dropped and never reappear in toString.
     */
    @SerializedName("app_title")
    @Expose
    private String appTitle;
    /**
     * The value is kept verbatim, including any line breaks or format markers the payload puts in
     * it. Nothing in this class substitutes into the string or joins it with anything, so any
     * formatting has to happen where the getter's result is used.
     */
    @SerializedName("content_share_message")
    @Expose
    private String contentShareMessage;
    /**
     * Gson's String adapter also accepts a JSON number or boolean under a String key and stores
     * its text, so a value of 5 is read as "5" and true as "true". A JSON object or array under
     * any of these keys instead makes the whole parse fail with JsonSyntaxException, and no
     * instance is produced.
     */
    @SerializedName("app_share_message")
    @Expose
    private String appShareMessage;
    /**
     * An explicit JSON null is read as a Java null, which is the same outcome as an absent key.
     * From this object alone, a caller cannot tell whether title_trending was sent as null or left
     * out.
     */
    @SerializedName("title_trending")
    @Expose
    private String titleTrending;
    /**
     * Here the field name repeats the key, underscores included, and the accessors follow the
     * field as getScreen1_headline and setScreen1_headline. Gson never calls accessors, so
     * renaming them only affects Java call sites, never the JSON mapping.
     */
    @SerializedName("screen1_headline")
    @Expose
    private String screen1_headline;
    @SerializedName("walkthrough_next")
    @Expose
    private String walkthroughNext;
    @SerializedName("walkthrough_skip")
    @Expose
    private String walkthroughSkip;
    @SerializedName("screen1_subheadline")
    @Expose
    private String screen1_subheadline;
    @SerializedName("screen2_headline")
    @Expose
    private String screen2_headline;
    /**
     * This key is spelled screen2_subheadlin, one letter shorter than the screen1_ and screen3_
     * forms around it. Because matching is exact, a payload sending screen2_subheadline leaves
     * this field null, and its getter then returns null.
     */
    @SerializedName("screen2_subheadlin")
    @Expose
    private String screen2_subheadlin;
    @SerializedName("screen3_headline")
    @Expose
    private String screen3_headline;
    @SerializedName("screen3_subheadline")
    @Expose
    private String screen3_subheadline;
    @SerializedName("bulletin_new")
    @Expose
    private String bulletin_new;
    @SerializedName("all_feature_login_text")
    @Expose
    private String all_feature_login_text;
    @SerializedName("select_your_state")
    @Expose
    private String selectYourState;
    @SerializedName("number_not_registered")
    @Expose
    private String number_not_registered;
    @SerializedName("selected_state_doesnot_exist_message")
    @Expose
    private String selectedStateDoesnotExistMessage;
    @SerializedName("selected_city_doesnot_exist_message")
    @Expose
    private String selectedCityDoesnotExistMessage;
    @SerializedName("storage_rationale_message")
    @Expose
    private String storageRationaleMessage;
    @SerializedName("storage_permission_whatsapp_denied_message")
    @Expose
    private String storagePermissionWhatsappDeniedMessage;
    @SerializedName("storage_permission_whatsapp_rationale_message")
    @Expose
    private String storagePermissionWhatsappRationaleMessage;
    @SerializedName("whatsapp_not_available_error_message")
    @Expose
    private String whatsappNotAvailableErrorMessage;
    /**
     * This key and the next both end in messgae, and the field and accessor names carry the same
     * letters. A payload that writes message at the end of either key does not reach these fields.
     */
    @SerializedName("permission_denied_toast_messgae")
    @Expose
    private String permissionDeniedToastMessgae;
    @SerializedName("location_permission_denied_toast_messgae")
    @Expose
    private String locationPermissionDeniedToastMessgae;
    @SerializedName("place_permission_denied")
    @Expose
    private String placePermissionDenied;
    @SerializedName("share_josh_text")
    @Expose
    private String shareJoshText;
    @SerializedName("samachar_post_kre")
    @Expose
    private String samacharPostKre;
    @SerializedName("share_samachar_text")
    @Expose
    private String shareSamacharText;
    @SerializedName("splash_title")
    @Expose
    private String splashTitle;
    /**
     * The walkthrough_1_ to walkthrough_3_ keys are read into their own fields, apart from the
     * screen1_ to screen3_ keys declared above. Nothing copies one set into the other, so a
     * payload supplying only one set leaves the other six fields null.
     */
    @SerializedName("walkthrough_1_headline")
    @Expose
    private String walkthrough1Headline;
    @SerializedName("walkthrough_1_subheadline")
    @Expose
    private String walkthrough1Subheadline;
    @SerializedName("walkthrough_2_headline")
    @Expose
    private String walkthrough2Headline;
    @SerializedName("walkthrough_2_subheadline")
    @Expose
    private String walkthrough2Subheadline;
    @SerializedName("walkthrough_3_headline")
    @Expose
    private String walkthrough3Headline;
    @SerializedName("walkthrough_3_subheadline")
    @Expose
    private String walkthrough3Subheadline;
    /**
     * button_next and walkthrough_next are separate keys backing separate fields. getButtonNext
     * and getWalkthroughNext can therefore return different texts, and either can be null on its
     * own.
     */
    @SerializedName("button_next")
    @Expose
    private String buttonNext;
    /**
     * sign_up, sign_up_login_txt and signup_title are three different keys. The last has no
     * underscore between sign and up, and each must appear in the payload exactly as written to be
     * read.
     */
    @SerializedName("sign_up")
    @Expose
    private String signUp;
    @SerializedName("sign_up_login_txt")
    @Expose
    private String sign_up_login_txt;
    @SerializedName("login_txt")
    @Expose
    private String login_txt;
    @SerializedName("signup_title")
    @Expose
    private String signupTitle;
    /**
     * The field and its accessors use the name headlinHint, while the JSON key is headline_hint.
     * Search for the key rather than the field name when tracing where a payload value ends up.
     */
    @SerializedName("headline_hint")
    @Expose
    private String headlinHint;
    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;
    /**
     * The key is one word with no underscores, invalidphonenumber, and must appear exactly so in
     * the payload; a key written as invalid_phone_number is ignored.
     */
    @SerializedName("invalidphonenumber")
    @Expose
    private String invalidphonenumber;
    @SerializedName("enter_otp_title")
    @Expose
    private String enterOtpTitle;
    @SerializedName("enter_your_name_text")
    @Expose
    private String enter_your_name_text;
    @SerializedName("update_name")
    @Expose
    private String update_name;
    @SerializedName("do_later")
    @Expose
    private String do_later;
    @SerializedName("enter_otp_in_field")
    @Expose
    private String enterOtpInField;
    @SerializedName("resend_otp_title")
    @Expose
    private String resendOtpTitle;
    @SerializedName("field_required")
    @Expose
    private String fieldRequired;
    @SerializedName("select_gender_text")
    @Expose
    private String select_gender_text;
    @SerializedName("select_dob")
    @Expose
    private String select_dob;
    @SerializedName("male")
    @Expose
    private String male;
    @SerializedName("dns")
    @Expose
    private String dns;
    @SerializedName("female")
    @Expose
    private String female;
    @SerializedName("enter_district_msg")
    @Expose
    private String enter_district_msg;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("warn_bio_not_updated")
    @Expose
    private String warnBioNotUpdated;
    @SerializedName("label_delete_under_review_post")
    @Expose
    private String labelDeleteUnderReviewPost;


    /**
     * This accessor pair sits above the field it serves, as several others in the class do. Java
     * resolves fields regardless of where they are declared, so moving declarations changes
     * nothing at run time except possibly the key order that toString emits.
     */
    public String getJoshTitle() {
        return joshTitle;
    }

    /**
     * Setters only assign: there is no trimming, null check or copying. Passing null clears the
     * text and removes its key from toString output. Fields are neither final nor volatile and
     * nothing synchronizes, so fill in or override values before the instance is shared between
     * threads.
     */
    public void setJoshTitle(String joshTitle) {
        this.joshTitle = joshTitle;
    }

    @SerializedName("josh_title")
    @Expose
    private String joshTitle;

    public String getSamacharPostKre() {
        return samacharPostKre;
    }

    public void setSamacharPostKre(String samacharPostKre) {
        this.samacharPostKre = samacharPostKre;
    }

    public String getShareSamacharText() {
        return shareSamacharText;
    }

    public void setShareSamacharText(String shareSamacharText) {
        this.shareSamacharText = shareSamacharText;
    }

    public String getShareJoshText() {
        return shareJoshText;
    }

    public void setShareJoshText(String shareJoshText) {
        this.shareJoshText = shareJoshText;
    }

    /**
     * Returns the value stored under the plural key please_select_photos, even though the accessor
     * and field names are singular.
     */
    public String getPleaseSelectPhoto() {
        return pleaseSelectPhoto;
    }

    public void setPleaseSelectPhoto(String pleaseSelectPhoto) {
        this.pleaseSelectPhoto = pleaseSelectPhoto;
    }

    @SerializedName("please_select_photos")
    @Expose
    private String pleaseSelectPhoto;

    public String getSabhi() {
        return sabhi;
    }

    public void setSabhi(String sabhi) {
        this.sabhi = sabhi;
    }

    public String getPrakashit() {
        return prakashit;
    }

    public void setPrakashit(String prakashit) {
        this.prakashit = prakashit;
    }

    public String getSamiksha() {
        return samiksha;
    }

    public void setSamiksha(String samiksha) {
        this.samiksha = samiksha;
    }

    @SerializedName("sabhi")
    @Expose
    private String sabhi;
    @SerializedName("prakashit")
    @Expose
    private String prakashit;
    @SerializedName("samiksha")
    @Expose
    private String samiksha;

    /**
     * save_kare and save are two keys backing two fields. getSave_kare and getSave do not fall
     * back on each other, so a payload that carries only one of them leaves the other getter
     * returning null.
     */
    public String getSave_kare() {
        return save_kare;
    }

    public void setSave_kare(String save_kare) {
        this.save_kare = save_kare;
    }

    /**
     * Gson refuses to build an adapter for a class in which two fields resolve to the same
     * serialized name. It throws IllegalArgumentException the first time this type is parsed or
     * written, so every key added here must differ from the existing ones. Example: save and
     * save_kare can coexist, but a second field annotated save would break all parsing of this
     * class.
     */
    @SerializedName("save_kare")
    @Expose
    private String save_kare;

    public String getSelect_gender_text() {
        return select_gender_text;
    }

    public void setSelect_gender_text(String select_gender_text) {
        this.select_gender_text = select_gender_text;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getSelect_dob() {
        return select_dob;
    }

    public void setSelect_dob(String select_dob) {
        this.select_dob = select_dob;
    }

    public String getEnter_district_msg() {
        return enter_district_msg;
    }

    public void setEnter_district_msg(String enter_district_msg) {
        this.enter_district_msg = enter_district_msg;
    }

    public String getEnter_your_name_text() {
        return enter_your_name_text;
    }

    public void setEnter_your_name_text(String enter_your_name_text) {
        this.enter_your_name_text = enter_your_name_text;
    }

    /**
     * not_enter_username and enter_username are distinct keys. The field for the latter is
     * declared near the end of the class, beside user_report_msg and article_report_msg.
     */
    public String getNot_enter_username() {
        return not_enter_username;
    }

    public void setNot_enter_username(String not_enter_username) {
        this.not_enter_username = not_enter_username;
    }

    public String getEdit_kre() {
        return edit_kre;
    }

    public void setEdit_kre(String edit_kre) {
        this.edit_kre = edit_kre;
    }

    public String getShare_kre() {
        return share_kre;
    }

    public void setShare_kre(String share_kre) {
        this.share_kre = share_kre;
    }

    public String getWelcome_message() {
        return welcome_message;
    }

    public void setWelcome_message(String welcome_message) {
        this.welcome_message = welcome_message;
    }

    public String getJosh_upload_post_text() {
        return josh_upload_post_text;
    }

    public void setJosh_upload_post_text(String josh_upload_post_text) {
        this.josh_upload_post_text = josh_upload_post_text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMaximum_josh_image_selection_limit_msg() {
        return maximum_josh_image_selection_limit_msg;
    }

    public void setMaximum_josh_image_selection_limit_msg(String maximum_josh_image_selection_limit_msg) {
        this.maximum_josh_image_selection_limit_msg = maximum_josh_image_selection_limit_msg;
    }

    @SerializedName("maximum_josh_image_selection_limit_msg")
    @Expose
    private String maximum_josh_image_selection_limit_msg;
    @SerializedName("not_enter_username")
    @Expose
    private String not_enter_username;
    @SerializedName("edit_kre")
    @Expose
    private String edit_kre;
    @SerializedName("share_kre")
    @Expose
    private String share_kre;
    @SerializedName("welcome_message")
    @Expose
    private String welcome_message;
    @SerializedName("josh_upload_post_text")
    @Expose
    private String josh_upload_post_text;
    @SerializedName("title_headline")
    @Expose
    private String titleHeadline;
    @SerializedName("vivran")
    @Expose
    private String vivran;
    @SerializedName("vivran_hint")
    @Expose
    private String vivranHint;
    @SerializedName("title_place_hint")
    @Expose
    private String titlePlaceHint;
    @SerializedName("title_place")
    @Expose
    private String titlePlace;
    /**
     * Stored as free text like every other field. Nothing checks its format, so callers receive
     * exactly the payload's string, or null if the key was absent.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("region_bhopal")
    @Expose
    private String regionBhopal;
    @SerializedName("region_indore")
    @Expose
    private String regionIndore;
    @SerializedName("switch_to_english")
    @Expose
    private String switchToEnglish;
    @SerializedName("add_bio")
    @Expose
    private String addBio;
    @SerializedName("your_bio")
    @Expose
    private String yourBio;
    @SerializedName("save")
    @Expose
    private String save;



    @SerializedName("cancel")
    @Expose
    private String cancel;
    @SerializedName("ok")
    @Expose
    private String ok;
    @SerializedName("submit")
    @Expose
    private String submit;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("like")
    @Expose
    private String like;
    @SerializedName("share")
    @Expose
    private String share;
    @SerializedName("settings")
    @Expose
    private String settings;
    @SerializedName("profile")
    @Expose
    private String profile;
    @SerializedName("top_contributor")
    @Expose
    private String topContributor;


    /**
     * Several dialogs are split across a message key and separate positive and negative button
     * keys stored side by side, as here for exit. The sets are not uniform: restart has only a
     * message and a positive text, and update has a headline in place of a message. Code that
     * handles one dialog therefore cannot assume the shape of another.
     */
    @SerializedName("exit_alert_positive_text")
    @Expose
    private String exitAlertPositiveText;
    @SerializedName("exit_alert_negative_text")
    @Expose
    private String exitAlertNegativeText;
    @SerializedName("exit_alert_message")
    @Expose
    private String exitAlertMessage;
    @SerializedName("no_internet_connection")
    @Expose
    private String noInternetConnection;
    /**
     * This error text is itself loaded from the JSON. When parsing that JSON fails, no instance is
     * built, and this message cannot be obtained from it.
     */
    @SerializedName("json_syntax_error")
    @Expose
    private String jsonSyntaxError;
    @SerializedName("server_error")
    @Expose
    private String serverError;
    @SerializedName("no_data_available")
    @Expose
    private String noDataAvailable;
    @SerializedName("please_try_again_later")
    @Expose
    private String pleaseTryAgainLater;
    @SerializedName("no_notification_available")
    @Expose
    private String noNotificationAvailable;

    @SerializedName("notification")
    @Expose
    private String notification;
    /**
     * The key title_Date has an upper-case D. Since Gson compares keys case-sensitively, a payload
     * using title_date leaves titleDate null.
     */
    @SerializedName("title_Date")
    @Expose
    private String titleDate;
    @SerializedName("title_gallery")
    @Expose
    private String titleGallery;
    @SerializedName("take_photo")
    @Expose
    private String takePhoto;
    @SerializedName("take_video")
    @Expose
    private String takeVideo;
    @SerializedName("choose")
    @Expose
    private String choose;
    @SerializedName("search_bar_title")
    @Expose
    private String searchBarTitle;
    @SerializedName("follow")
    @Expose
    private String follow;
    @SerializedName("unfollow")
    @Expose
    private String unfollow;


    @SerializedName("no_post_available")
    @Expose
    private String noPostAvailable;

    @SerializedName("following")
    @Expose
    private String following;
    @SerializedName("news_under_draft_message")
    @Expose
    private String newsUnderDraftMessage;
    @SerializedName("news_unpublished_message")
    @Expose
    private String newsUnpublishedMessage;
    @SerializedName("label_edit_under_review_post")
    @Expose
    private String labelEditUnderReviewPost;

    /**
     * charsLong and titleMustBeAtleast are stored as two independent strings. This class never
     * joins them with each other or with any other value, so any sentence built from them is
     * assembled where the getters are called.
     */
    @SerializedName("chars_long")
    @Expose
    private String charsLong;
    @SerializedName("title_must_be_atleast")
    @Expose
    private String titleMustBeAtleast;

    @SerializedName("user_has_no_posts")
    @Expose
    private String userHasNoPosts;
    /**
     * Texts for the signed-in user and for another user come under separate self_ and other_ keys,
     * both here and for followers and profile images further down. Nothing in this class knows
     * whose profile is shown, so choosing the variant is up to the caller.
     */
    @SerializedName("self_dont_follow_anyone")
    @Expose
    private String selfDontFollowAnyone;
    @SerializedName("other_dont_follow_anyone")
    @Expose
    private String otherDontFollowAnyone;
    @SerializedName("empty_bio")
    @Expose
    private String emptyBio;
    @SerializedName("no_user_found")
    @Expose
    private String noUserFound;


    @SerializedName("trending_show_more")
    @Expose
    private String trendingShowMore;
    @SerializedName("trending_show_less")
    @Expose
    private String trendingShowLess;
    @SerializedName("hide_news_title")
    @Expose
    private String hideNewsTitle;
    @SerializedName("show_news_title")
    @Expose
    private String showNewsTitle;
    @SerializedName("unfollow_alert_positive_text")
    @Expose
    private String unfollowAlertPositiveText;
    @SerializedName("unfollow_required_message")
    @Expose
    private String unfollowRequiredMessage;
    @SerializedName("unfollow_alert_negative_text")
    @Expose
    private String unfollowAlertNegativeText;
    @SerializedName("update_alert_positive_text")
    @Expose
    private String updateAlertPositiveText;

    @SerializedName("unsaved_changes_alert_positive_text")
    @Expose
    private String unsavedChangesAlertPositiveText;
    @SerializedName("update_alert_negative_text")
    @Expose
    private String updateAlertNegativeText;
    /**
     * Kept as a plain String. Nothing parses or checks it as a URI, so an empty or malformed value
     * reaches the caller unchanged, and an absent key yields null.
     */
    @SerializedName("play_store_url")
    @Expose
    private String playStoreUrl;
    @SerializedName("update_alert_headline")
    @Expose
    private String updateAlertHeadline;
    @SerializedName("unsaved_changes_alert_negative_text")
    @Expose
    private String unsavedChangesAlertNegativeText;
    @SerializedName("unsaved_changes_required_message")
    @Expose
    private String unsavedChangesRequiredMessage;
    @SerializedName("settings_feedback")
    @Expose
    private String settingsFeedback;
    @SerializedName("feedback_mail_id")
    @Expose
    private String feedbackMailId;
    @SerializedName("feedback_intent_chooser")
    @Expose
    private String feedbackIntentChooser;
    @SerializedName("view_image")
    @Expose
    private String viewImage;
    @SerializedName("self_no_profile_image")
    @Expose
    private String selfNoProfileImage;
    @SerializedName("other_no_profile_image")
    @Expose
    private String otherNoProfileImage;
    @SerializedName("self_no_follower")
    @Expose
    private String selfNoFollower;
    @SerializedName("other_no_follower")
    @Expose
    private String otherNoFollower;
    @SerializedName("restart_alert_positive_text")
    @Expose
    private String restartAlertPositiveText;
    @SerializedName("restart_required_message")
    @Expose
    private String restartRequiredMessage;
    @SerializedName("max_resend_cross")
    @Expose
    private String maxResendCross;
    @SerializedName("select_your_city")
    @Expose
    private String selectYourCity;
    @SerializedName("please_select_your_state")
    @Expose
    private String pleaseSelectYourState;
    @SerializedName("please_select_your_city")
    @Expose
    private String pleaseSelectYourCity;
    @SerializedName("please_select_topic")
    @Expose
    private String pleaseSelectTopic;
    @SerializedName("select_subject")
    @Expose
    private String selectSubject;




    @SerializedName("delete_required_message")
    @Expose
    private String deleteRequiredMessage;
    @SerializedName("delete_alert_positive_text")
    @Expose
    private String deleteAlertPositiveText;
    @SerializedName("delete_alert_negative_text")
    @Expose
    private String deleteAlertNegativeText;
    @SerializedName("deleting")
    @Expose
    private String deleting;



    /**
     * The rate-app dialog text is split over three keys: the part before the emoji, the emoji, and
     * the part after it. The yes and not-now actions each have a text key and an emoji key as
     * well. All seven are stored independently and never combined here, so a null in any one part
     * stays null for the caller.
     */
    @SerializedName("rate_app_dialog_text_before_emoji")
    @Expose
    private String rateAppDialogTextBeforeEmoji;
    /**
     * Gson decodes standard JSON unicode escape sequences while reading, so the field holds the
     * resulting characters. A character outside the Basic Multilingual Plane is held as a
     * surrogate pair of two chars, whether it arrived escaped or raw. Any other notation, such as
     * a code point written out as plain text, is kept as literal text.
     */
    @SerializedName("rate_app_dialog_text_emoji_unicode")
    @Expose
    private String rateAppDialogTextEmojiUnicode;
    @SerializedName("rate_app_dialog_text_after_emoji")
    @Expose
    private String rateAppDialogTextAfterEmoji;
    @SerializedName("rate_app_dialog_action_yes_text")
    @Expose
    private String rateAppDialogActionYesText;
    @SerializedName("rate_app_dialog_action_yes_emoji_unicode")
    @Expose
    private String rateAppDialogActionYesEmojiUnicode;
    @SerializedName("rate_app_dialog_action_not_now_text")
    @Expose
    private String rateAppDialogActionNotNowText;
    @SerializedName("rate_app_dialog_action_not_now_emoji_unicode")
    @Expose
    private String rateAppDialogActionNotNowEmojiUnicode;
    @SerializedName("city_selection_next_button_text")
    @Expose
    private String citySelectionNextButtonText;
    @SerializedName("city_selection_back_arrow_text")
    @Expose
    private String citySelectionBackArrowText;
    @SerializedName("change_button_text")
    @Expose
    private String changeButtonText;
    @SerializedName("screen_name_settings")
    @Expose
    private String screenNameSettings;
    @SerializedName("label_feedback_for_bulletin_app")
    @Expose
    private String labelFeedbackForBulletinApp;
    /**
     * The feedback_label_ keys hold caption text only; the device and app values they caption are
     * not fields of this class. device_height and screen_height are separate keys with separate
     * fields, so neither getter stands in for the other.
     */
    @SerializedName("feedback_label_device_id")
    @Expose
    private String feedbackLabelDeviceId;
    @SerializedName("feedback_label_device_name")
    @Expose
    private String feedbackLabelDeviceName;
    @SerializedName("feedback_label_android_version")
    @Expose
    private String feedbackLabelAndroidVersion;
    @SerializedName("feedback_label_app_version")
    @Expose
    private String feedbackLabelAppVersion;
    @SerializedName("feedback_label_app_version_code")
    @Expose
    private String feedbackLabelAppVersionCode;
    @SerializedName("feedback_label_device_width")
    @Expose
    private String feedbackLabelDeviceWidth;
    @SerializedName("feedback_label_device_height")
    @Expose
    private String feedbackLabelDeviceHeight;
    @SerializedName("feedback_label_screen_height")
    @Expose
    private String feedbackLabelScreenHeight;
    @SerializedName("feedback_label_device_resolution")
    @Expose
    private String feedbackLabelDeviceResolution;
    @SerializedName("feedback_label_device_type")
    @Expose
    private String feedbackLabelDeviceType;
    @SerializedName("feedback_label_network_type")
    @Expose
    private String feedbackLabelNetworkType;
    @SerializedName("feedback_label_carrier_name")
    @Expose
    private String feedbackLabelCarrierName;
    @SerializedName("feedback_label_language")
    @Expose
    private String feedbackLabelLanguage;
    @SerializedName("feedback_label_disclaimer")
    @Expose
    private String feedbackLabelDisclaimer;
    /**
     * The label_upload_profile_ keys are separate from the label_upload_media_ keys declared near
     * the end of the class. Each group has its own title, nothing-selected and limit-reached text,
     * and neither group falls back on the other.
     */
    @SerializedName("label_upload_profile_title")
    @Expose
    private String labelUploadProfileTitle;
    @SerializedName("label_no_profile_selected")
    @Expose
    private String labelNoProfileSelected;
    @SerializedName("label_upload_profile_selection_limit_reached")
    @Expose
    private String labelUploadProfileSelectionLimitReached;
    @SerializedName("followers_title")
    @Expose
    private String followersTitle;

    @SerializedName("post_screen_label_photo")
    @Expose
    private String postScreenLabelPhoto;
    @SerializedName("post_screen_label_video")
    @Expose
    private String postScreenLabelVideo;
    @SerializedName("label_edit_media_post_screen")
    @Expose
    private String labelEditMediaPostScreen;
    @SerializedName("views")
    @Expose
    private String views;


    @SerializedName("like_title")
    @Expose
    private String likeTitle;


    @SerializedName("settings_push_notification")
    @Expose
    private String settingsPushNotification;
    @SerializedName("settings_share_app")
    @Expose
    private String settingsShareApp;
    @SerializedName("settings_rate_us")
    @Expose
    private String settingsRateUs;
    @SerializedName("settings_terms")
    @Expose
    private String settingsTerms;
    @SerializedName("settings_community_instruction")
    @Expose
    private String settingsCommunityInstruction;
    @SerializedName("settings_privacy_policy")
    @Expose
    private String settingsPrivacyPolicy;
    @SerializedName("settings_app_version")
    @Expose
    private String settingsAppVersion;


    /**
     * The key ne_dekha_viewcount is entirely lower case, while the field and accessors spell
     * ViewCount with a capital C. Only the key has to match the payload.
     */
    @SerializedName("ne_dekha_viewcount")
    @Expose
    private String neDekhaViewCount;
    @SerializedName("poll_title")
    @Expose
    private String pollTitle;
    @SerializedName("poll_desc")
    @Expose
    private String pollDesc;

    @SerializedName("quiz_title")
    @Expose
    private String quizTitle;
    @SerializedName("quiz_desc")
    @Expose
    private String quizDesc;

    @SerializedName("content_upload_successfully")
    @Expose
    private String contentUploadSuccessfully;
    @SerializedName("content_upload_failed")
    @Expose
    private String contentUploadFailed;
    @SerializedName("post_deleted_successfully")
    @Expose
    private String postDeletedSuccessfully;

    /**
     * Getters hand back the stored reference. String is immutable, so callers cannot change this
     * object through it, but they must handle null because no default text is ever substituted.
     */
    public String getSearchBarTitle() {
        return searchBarTitle;
    }

    public void setSearchBarTitle(String searchBarTitle) {
        this.searchBarTitle = searchBarTitle;
    }

    public String getAddBio() {
        return addBio;
    }

    public void setAddBio(String addBio) {
        this.addBio = addBio;
    }

    public String getYourBio() {
        return yourBio;
    }

    public void setYourBio(String yourBio) {
        this.yourBio = yourBio;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getWarnBioNotUpdated() {
        return warnBioNotUpdated;
    }

    public void setWarnBioNotUpdated(String warnBioNotUpdated) {
        this.warnBioNotUpdated = warnBioNotUpdated;
    }

    public String getErrorProfileUpdate() {
        return errorProfileUpdate;
    }

    public void setErrorProfileUpdate(String errorProfileUpdate) {
        this.errorProfileUpdate = errorProfileUpdate;
    }

    @SerializedName("error_profile_update")
    @Expose
    private String errorProfileUpdate;
    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getUnfollow() {
        return unfollow;
    }

    public void setUnfollow(String unfollow) {
        this.unfollow = unfollow;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getTakeVideo() {
        return takeVideo;
    }

    public void setTakeVideo(String takeVideo) {
        this.takeVideo = takeVideo;
    }

    public String getTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(String takePhoto) {
        this.takePhoto = takePhoto;
    }

    public String getTitleGallery() {
        return titleGallery;
    }

    public void setTitleGallery(String titleGallery) {
        this.titleGallery = titleGallery;
    }

    public String getTitleDate() {
        return titleDate;
    }

    public void setTitleDate(String titleDate) {
        this.titleDate = titleDate;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getNoNotificationAvailable() {
        return noNotificationAvailable;
    }

    public void setNoNotificationAvailable(String noNotificationAvailable) {
        this.noNotificationAvailable = noNotificationAvailable;
    }

    public String getPleaseTryAgainLater() {
        return pleaseTryAgainLater;
    }

    public void setPleaseTryAgainLater(String pleaseTryAgainLater) {
        this.pleaseTryAgainLater = pleaseTryAgainLater;
    }



    public String getServerError() {
        return serverError;
    }

    public void setServerError(String serverError) {
        this.serverError = serverError;
    }

    public String getNoDataAvailable() {
        return noDataAvailable;
    }

    public void setNoDataAvailable(String noDataAvailable) {
        this.noDataAvailable = noDataAvailable;
    }


    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getLikeTitle() {
        return likeTitle;
    }

    public void setLikeTitle(String likeTitle) {
        this.likeTitle = likeTitle;
    }

    public String getFollowersTitle() {
        return followersTitle;
    }

    public void setFollowersTitle(String followersTitle) {
        this.followersTitle = followersTitle;
    }

    public String getSettingsAppVersion() {
        return settingsAppVersion;
    }

    public void setSettingsAppVersion(String settingsAppVersion) {
        this.settingsAppVersion = settingsAppVersion;
    }

    public String getSettingsPrivacyPolicy() {
        return settingsPrivacyPolicy;
    }

    public void setSettingsPrivacyPolicy(String settingsPrivacyPolicy) {
        this.settingsPrivacyPolicy = settingsPrivacyPolicy;
    }

    public String getSettingsCommunityInstruction() {
        return settingsCommunityInstruction;
    }

    public void setSettingsCommunityInstruction(String settingsCommunityInstruction) {
        this.settingsCommunityInstruction = settingsCommunityInstruction;
    }

    public String getSettingsTerms() {
        return settingsTerms;
    }

    public void setSettingsTerms(String settingsTerms) {
        this.settingsTerms = settingsTerms;
    }

    public String getSettingsRateUs() {
        return settingsRateUs;
    }

    public void setSettingsRateUs(String settingsRateUs) {
        this.settingsRateUs = settingsRateUs;
    }

    public String getSettingsShareApp() {
        return settingsShareApp;
    }

    public void setSettingsShareApp(String settingsShareApp) {
        this.settingsShareApp = settingsShareApp;
    }

    public String getSettingsPushNotification() {
        return settingsPushNotification;
    }

    public void setSettingsPushNotification(String settingsPushNotification) {
        this.settingsPushNotification = settingsPushNotification;
    }

    public String getSwitchToEnglish() {
        return switchToEnglish;
    }

    public void setSwitchToEnglish(String switchToEnglish) {
        this.switchToEnglish = switchToEnglish;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getShowNewsTitle() {
        return showNewsTitle;
    }

    public void setShowNewsTitle(String showNewsTitle) {
        this.showNewsTitle = showNewsTitle;
    }

    public String getHideNewsTitle() {
        return hideNewsTitle;
    }

    public void setHideNewsTitle(String hideNewsTitle) {
        this.hideNewsTitle = hideNewsTitle;
    }

    public String getTrendingShowLess() {
        return trendingShowLess;
    }

    public void setTrendingShowLess(String trendingShowLess) {
        this.trendingShowLess = trendingShowLess;
    }

    public String getTrendingShowMore() {
        return trendingShowMore;
    }

    public void setTrendingShowMore(String trendingShowMore) {
        this.trendingShowMore = trendingShowMore;
    }

    public String getNoUserFound() {
        return noUserFound;
    }

    public void setNoUserFound(String noUserFound) {
        this.noUserFound = noUserFound;
    }

    public String getEmptyBio() {
        return emptyBio;
    }

    public void setEmptyBio(String emptyBio) {
        this.emptyBio = emptyBio;
    }

    public String getUserHasNoPosts() {
        return userHasNoPosts;
    }

    public void setUserHasNoPosts(String userHasNoPosts) {
        this.userHasNoPosts = userHasNoPosts;
    }

    public String getCharsLong() {
        return charsLong;
    }

    public void setCharsLong(String charsLong) {
        this.charsLong = charsLong;
    }

    public String getTitleMustBeAtleast() {
        return titleMustBeAtleast;
    }

    public void setTitleMustBeAtleast(String titleMustBeAtleast) {
        this.titleMustBeAtleast = titleMustBeAtleast;
    }

    public String getJsonSyntaxError() {
        return jsonSyntaxError;
    }

    public void setJsonSyntaxError(String jsonSyntaxError) {
        this.jsonSyntaxError = jsonSyntaxError;
    }

    public String getLabelEditUnderReviewPost() {
        return labelEditUnderReviewPost;
    }

    public void setLabelEditUnderReviewPost(String labelEditUnderReviewPost) {
        this.labelEditUnderReviewPost = labelEditUnderReviewPost;
    }

    public String getNewsUnpublishedMessage() {
        return newsUnpublishedMessage;
    }

    public void setNewsUnpublishedMessage(String newsUnpublishedMessage) {
        this.newsUnpublishedMessage = newsUnpublishedMessage;
    }

    public String getNewsUnderDraftMessage() {
        return newsUnderDraftMessage;
    }

    public void setNewsUnderDraftMessage(String newsUnderDraftMessage) {
        this.newsUnderDraftMessage = newsUnderDraftMessage;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }


    public String getNoPostAvailable() {
        return noPostAvailable;
    }

    public void setNoPostAvailable(String noPostAvailable) {
        this.noPostAvailable = noPostAvailable;
    }

    public String getContentUploadSuccessfully() {
        return contentUploadSuccessfully;
    }

    public void setContentUploadSuccessfully(String contentUploadSuccessfully) {
        this.contentUploadSuccessfully = contentUploadSuccessfully;
    }

    public String getContentUploadFailed() {
        return contentUploadFailed;
    }

    public void setContentUploadFailed(String contentUploadFailed) {
        this.contentUploadFailed = contentUploadFailed;
    }

    public String getPostDeletedSuccessfully() {
        return postDeletedSuccessfully;
    }

    public void setPostDeletedSuccessfully(String postDeletedSuccessfully) {
        this.postDeletedSuccessfully = postDeletedSuccessfully;
    }

    public String getLabelEditMediaPostScreen() {
        return labelEditMediaPostScreen;
    }

    public void setLabelEditMediaPostScreen(String labelEditMediaPostScreen) {
        this.labelEditMediaPostScreen = labelEditMediaPostScreen;
    }

    public String getPostScreenLabelVideo() {
        return postScreenLabelVideo;
    }

    public void setPostScreenLabelVideo(String postScreenLabelVideo) {
        this.postScreenLabelVideo = postScreenLabelVideo;
    }

    public String getPostScreenLabelPhoto() {
        return postScreenLabelPhoto;
    }

    public void setPostScreenLabelPhoto(String postScreenLabelPhoto) {
        this.postScreenLabelPhoto = postScreenLabelPhoto;
    }

    public String getLabelUploadProfileSelectionLimitReached() {
        return labelUploadProfileSelectionLimitReached;
    }

    public void setLabelUploadProfileSelectionLimitReached(String labelUploadProfileSelectionLimitReached) {
        this.labelUploadProfileSelectionLimitReached = labelUploadProfileSelectionLimitReached;
    }

    public String getLabelNoProfileSelected() {

        return labelNoProfileSelected;
    }

    public void setLabelNoProfileSelected(String labelNoProfileSelected) {
        this.labelNoProfileSelected = labelNoProfileSelected;
    }

    public String getLabelUploadProfileTitle() {
        return labelUploadProfileTitle;
    }

    public void setLabelUploadProfileTitle(String labelUploadProfileTitle) {
        this.labelUploadProfileTitle = labelUploadProfileTitle;
    }

    public String getFeedbackLabelDisclaimer() {
        return feedbackLabelDisclaimer;
    }

    public void setFeedbackLabelDisclaimer(String feedbackLabelDisclaimer) {
        this.feedbackLabelDisclaimer = feedbackLabelDisclaimer;
    }

    public String getFeedbackLabelLanguage() {
        return feedbackLabelLanguage;
    }

    public void setFeedbackLabelLanguage(String feedbackLabelLanguage) {
        this.feedbackLabelLanguage = feedbackLabelLanguage;
    }

    public String getFeedbackLabelCarrierName() {
        return feedbackLabelCarrierName;
    }

    public void setFeedbackLabelCarrierName(String feedbackLabelCarrierName) {
        this.feedbackLabelCarrierName = feedbackLabelCarrierName;
    }

    public String getFeedbackLabelNetworkType() {
        return feedbackLabelNetworkType;
    }

    public void setFeedbackLabelNetworkType(String feedbackLabelNetworkType) {
        this.feedbackLabelNetworkType = feedbackLabelNetworkType;
    }

    public String getFeedbackLabelDeviceType() {
        return feedbackLabelDeviceType;
    }

    public void setFeedbackLabelDeviceType(String feedbackLabelDeviceType) {
        this.feedbackLabelDeviceType = feedbackLabelDeviceType;
    }

    public String getFeedbackLabelScreenHeight() {
        return feedbackLabelScreenHeight;
    }

    public void setFeedbackLabelScreenHeight(String feedbackLabelScreenHeight) {
        this.feedbackLabelScreenHeight = feedbackLabelScreenHeight;
    }

    public String getFeedbackLabelDeviceResolution() {
        return feedbackLabelDeviceResolution;
    }

    public void setFeedbackLabelDeviceResolution(String feedbackLabelDeviceResolution) {
        this.feedbackLabelDeviceResolution = feedbackLabelDeviceResolution;
    }

    public String getFeedbackLabelDeviceHeight() {
        return feedbackLabelDeviceHeight;
    }

    public void setFeedbackLabelDeviceHeight(String feedbackLabelDeviceHeight) {
        this.feedbackLabelDeviceHeight = feedbackLabelDeviceHeight;
    }

    public String getFeedbackLabelDeviceWidth() {
        return feedbackLabelDeviceWidth;
    }

    public void setFeedbackLabelDeviceWidth(String feedbackLabelDeviceWidth) {
        this.feedbackLabelDeviceWidth = feedbackLabelDeviceWidth;
    }

    public String getFeedbackLabelAppVersionCode() {
        return feedbackLabelAppVersionCode;
    }

    public void setFeedbackLabelAppVersionCode(String feedbackLabelAppVersionCode) {
        this.feedbackLabelAppVersionCode = feedbackLabelAppVersionCode;
    }

    public String getFeedbackLabelAppVersion() {
        return feedbackLabelAppVersion;
    }

    public void setFeedbackLabelAppVersion(String feedbackLabelAppVersion) {
        this.feedbackLabelAppVersion = feedbackLabelAppVersion;
    }

    public String getFeedbackLabelAndroidVersion() {
        return feedbackLabelAndroidVersion;
    }

    public void setFeedbackLabelAndroidVersion(String feedbackLabelAndroidVersion) {
        this.feedbackLabelAndroidVersion = feedbackLabelAndroidVersion;
    }

    public String getFeedbackLabelDeviceName() {
        return feedbackLabelDeviceName;
    }

    public void setFeedbackLabelDeviceName(String feedbackLabelDeviceName) {
        this.feedbackLabelDeviceName = feedbackLabelDeviceName;
    }

    public String getFeedbackLabelDeviceId() {
        return feedbackLabelDeviceId;
    }

    public void setFeedbackLabelDeviceId(String feedbackLabelDeviceId) {
        this.feedbackLabelDeviceId = feedbackLabelDeviceId;
    }

    public String getLabelFeedbackForBulletinApp() {
        return labelFeedbackForBulletinApp;
    }

    public void setLabelFeedbackForBulletinApp(String labelFeedbackForBulletinApp) {
        this.labelFeedbackForBulletinApp = labelFeedbackForBulletinApp;
    }

    public String getScreenNameSettings() {
        return screenNameSettings;
    }

    public void setScreenNameSettings(String screenNameSettings) {
        this.screenNameSettings = screenNameSettings;
    }

    public String getCitySelectionBackArrowText() {
        return citySelectionBackArrowText;
    }

    public void setCitySelectionBackArrowText(String citySelectionBackArrowText) {
        this.citySelectionBackArrowText = citySelectionBackArrowText;
    }

    public String getCitySelectionNextButtonText() {
        return citySelectionNextButtonText;
    }

    public void setCitySelectionNextButtonText(String citySelectionNextButtonText) {
        this.citySelectionNextButtonText = citySelectionNextButtonText;
    }

    public String getRateAppDialogActionNotNowEmojiUnicode() {
        return rateAppDialogActionNotNowEmojiUnicode;
    }

    public void setRateAppDialogActionNotNowEmojiUnicode(String rateAppDialogActionNotNowEmojiUnicode) {
        this.rateAppDialogActionNotNowEmojiUnicode = rateAppDialogActionNotNowEmojiUnicode;
    }

    public String getRateAppDialogActionNotNowText() {
        return rateAppDialogActionNotNowText;
    }

    public void setRateAppDialogActionNotNowText(String rateAppDialogActionNotNowText) {
        this.rateAppDialogActionNotNowText = rateAppDialogActionNotNowText;
    }

    public String getRateAppDialogActionYesEmojiUnicode() {
        return rateAppDialogActionYesEmojiUnicode;
    }

    public void setRateAppDialogActionYesEmojiUnicode(String rateAppDialogActionYesEmojiUnicode) {
        this.rateAppDialogActionYesEmojiUnicode = rateAppDialogActionYesEmojiUnicode;
    }

    public String getRateAppDialogActionYesText() {
        return rateAppDialogActionYesText;
    }

    public void setRateAppDialogActionYesText(String rateAppDialogActionYesText) {
        this.rateAppDialogActionYesText = rateAppDialogActionYesText;
    }

    public String getRateAppDialogTextAfterEmoji() {
        return rateAppDialogTextAfterEmoji;
    }

    public void setRateAppDialogTextAfterEmoji(String rateAppDialogTextAfterEmoji) {
        this.rateAppDialogTextAfterEmoji = rateAppDialogTextAfterEmoji;
    }

    public String getRateAppDialogTextEmojiUnicode() {
        return rateAppDialogTextEmojiUnicode;
    }

    public void setRateAppDialogTextEmojiUnicode(String rateAppDialogTextEmojiUnicode) {
        this.rateAppDialogTextEmojiUnicode = rateAppDialogTextEmojiUnicode;
    }

    public String getRateAppDialogTextBeforeEmoji() {
        return rateAppDialogTextBeforeEmoji;
    }

    public void setRateAppDialogTextBeforeEmoji(String rateAppDialogTextBeforeEmoji) {
        this.rateAppDialogTextBeforeEmoji = rateAppDialogTextBeforeEmoji;
    }

    public String getDeleting() {
        return deleting;
    }

    public void setDeleting(String deleting) {
        this.deleting = deleting;
    }

    public String getDeleteAlertNegativeText() {
        return deleteAlertNegativeText;
    }

    public void setDeleteAlertNegativeText(String deleteAlertNegativeText) {
        this.deleteAlertNegativeText = deleteAlertNegativeText;
    }

    public String getDeleteAlertPositiveText() {
        return deleteAlertPositiveText;
    }

    public void setDeleteAlertPositiveText(String deleteAlertPositiveText) {
        this.deleteAlertPositiveText = deleteAlertPositiveText;
    }

    public String getDeleteRequiredMessage() {
        return deleteRequiredMessage;
    }

    public void setDeleteRequiredMessage(String deleteRequiredMessage) {
        this.deleteRequiredMessage = deleteRequiredMessage;
    }

    public String getPleaseSelectTopic() {
        return pleaseSelectTopic;
    }

    public void setPleaseSelectTopic(String pleaseSelectTopic) {
        this.pleaseSelectTopic = pleaseSelectTopic;
    }

    public String getPleaseSelectYourCity() {
        return pleaseSelectYourCity;
    }

    public void setPleaseSelectYourCity(String pleaseSelectYourCity) {
        this.pleaseSelectYourCity = pleaseSelectYourCity;
    }

    public String getPleaseSelectYourState() {
        return pleaseSelectYourState;
    }

    public void setPleaseSelectYourState(String pleaseSelectYourState) {
        this.pleaseSelectYourState = pleaseSelectYourState;
    }

    public String getSelectYourCity() {
        return selectYourCity;
    }

    public void setSelectYourCity(String selectYourCity) {
        this.selectYourCity = selectYourCity;
    }

    public String getOtherDontFollowAnyone() {
        return otherDontFollowAnyone;
    }

    public void setOtherDontFollowAnyone(String otherDontFollowAnyone) {
        this.otherDontFollowAnyone = otherDontFollowAnyone;
    }

    public String getSelfDontFollowAnyone() {
        return selfDontFollowAnyone;
    }

    public void setSelfDontFollowAnyone(String selfDontFollowAnyone) {
        this.selfDontFollowAnyone = selfDontFollowAnyone;
    }

    public String getOtherNoFollower() {
        return otherNoFollower;
    }

    public void setOtherNoFollower(String otherNoFollower) {
        this.otherNoFollower = otherNoFollower;
    }

    public String getSelfNoFollower() {
        return selfNoFollower;
    }

    public void setSelfNoFollower(String selfNoFollower) {
        this.selfNoFollower = selfNoFollower;
    }



    public String getMaxResendCross() {
        return maxResendCross;
    }

    public void setMaxResendCross(String maxResendCross) {
        this.maxResendCross = maxResendCross;
    }

    public String getUnfollowAlertNegativeText() {
        return unfollowAlertNegativeText;
    }

    public void setUnfollowAlertNegativeText(String unfollowAlertNegativeText) {
        this.unfollowAlertNegativeText = unfollowAlertNegativeText;
    }

    public String getUnfollowAlertPositiveText() {
        return unfollowAlertPositiveText;
    }

    public void setUnfollowAlertPositiveText(String unfollowAlertPositiveText) {
        this.unfollowAlertPositiveText = unfollowAlertPositiveText;
    }

    public String getUnfollowRequiredMessage() {
        return unfollowRequiredMessage;
    }

    public void setUnfollowRequiredMessage(String unfollowRequiredMessage) {
        this.unfollowRequiredMessage = unfollowRequiredMessage;
    }

    public String getRestartAlertPositiveText() {
        return restartAlertPositiveText;
    }

    public void setRestartAlertPositiveText(String restartAlertPositiveText) {
        this.restartAlertPositiveText = restartAlertPositiveText;
    }

    public String getRestartRequiredMessage() {
        return restartRequiredMessage;
    }

    public void setRestartRequiredMessage(String restartRequiredMessage) {
        this.restartRequiredMessage = restartRequiredMessage;
    }

    public String getSelfNoProfileImage() {
        return selfNoProfileImage;
    }

    public void setSelfNoProfileImage(String selfNoProfileImage) {
        this.selfNoProfileImage = selfNoProfileImage;
    }

    public String getOtherNoProfileImage() {
        return otherNoProfileImage;
    }

    public void setOtherNoProfileImage(String otherNoProfileImage) {
        this.otherNoProfileImage = otherNoProfileImage;
    }

    public String getViewImage() {
        return viewImage;
    }

    public void setViewImage(String viewImage) {
        this.viewImage = viewImage;
    }

    public String getWalkthroughSkip() {
        return walkthroughSkip;
    }

    public void setWalkthroughSkip(String walkthroughSkip) {
        this.walkthroughSkip = walkthroughSkip;
    }

    public String getWalkthroughNext() {
        return walkthroughNext;
    }

    public void setWalkthroughNext(String walkthroughNext) {
        this.walkthroughNext = walkthroughNext;
    }

    public String getLocationPermissionDeniedToastMessgae() {
        return locationPermissionDeniedToastMessgae;
    }

    public void setLocationPermissionDeniedToastMessgae(String locationPermissionDeniedToastMessgae) {
        this.locationPermissionDeniedToastMessgae = locationPermissionDeniedToastMessgae;
    }

    public String getPlacePermissionDenied() {
        return placePermissionDenied;
    }

    public void setPlacePermissionDenied(String placePermissionDenied) {
        this.placePermissionDenied = placePermissionDenied;
    }

    public String getPermissionDeniedToastMessgae() {
        return permissionDeniedToastMessgae;
    }

    public void setPermissionDeniedToastMessgae(String permissionDeniedToastMessgae) {
        this.permissionDeniedToastMessgae = permissionDeniedToastMessgae;
    }

    public String getStorageRationaleMessage() {
        return storageRationaleMessage;
    }

    public void setStorageRationaleMessage(String storageRationaleMessage) {
        this.storageRationaleMessage = storageRationaleMessage;
    }

    public String getSettingsFeedback() {
        return settingsFeedback;
    }

    public void setSettingsFeedback(String settingsFeedback) {
        this.settingsFeedback = settingsFeedback;
    }

    public String getEnterOtpInField() {
        return enterOtpInField;
    }

    public void setEnterOtpInField(String enterOtpInField) {
        this.enterOtpInField = enterOtpInField;
    }



    public String getEnterOtpTitle() {
        return enterOtpTitle;
    }

    public void setEnterOtpTitle(String enterOtpTitle) {
        this.enterOtpTitle = enterOtpTitle;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getHeadlinHint() {
        return headlinHint;
    }

    public void setHeadlinHint(String headlinHint) {
        this.headlinHint = headlinHint;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public void setSignupTitle(String signupTitle) {
        this.signupTitle = signupTitle;
    }

    public String getButtonNext() {
        return buttonNext;
    }

    public void setButtonNext(String buttonNext) {
        this.buttonNext = buttonNext;
    }

    public String getWalkthrough3Subheadline() {
        return walkthrough3Subheadline;
    }

    public void setWalkthrough3Subheadline(String walkthrough3Subheadline) {
        this.walkthrough3Subheadline = walkthrough3Subheadline;
    }

    public String getWalkthrough3Headline() {
        return walkthrough3Headline;
    }

    public void setWalkthrough3Headline(String walkthrough3Headline) {
        this.walkthrough3Headline = walkthrough3Headline;
    }

    public String getWalkthrough2Subheadline() {
        return walkthrough2Subheadline;
    }

    public void setWalkthrough2Subheadline(String walkthrough2Subheadline) {
        this.walkthrough2Subheadline = walkthrough2Subheadline;
    }

    public String getWalkthrough2Headline() {
        return walkthrough2Headline;
    }

    public void setWalkthrough2Headline(String walkthrough2Headline) {
        this.walkthrough2Headline = walkthrough2Headline;
    }

    public String getWalkthrough1Subheadline() {
        return walkthrough1Subheadline;
    }

    public void setWalkthrough1Subheadline(String walkthrough1Subheadline) {
        this.walkthrough1Subheadline = walkthrough1Subheadline;
    }

    public String getWalkthrough1Headline() {
        return walkthrough1Headline;
    }

    public void setWalkthrough1Headline(String walkthrough1Headline) {
        this.walkthrough1Headline = walkthrough1Headline;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public void setSplashTitle(String splashTitle) {
        this.splashTitle = splashTitle;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getResendOtpTitle() {
        return resendOtpTitle;
    }

    public void setResendOtpTitle(String resendOtpTitle) {
        this.resendOtpTitle = resendOtpTitle;
    }

    public String getFieldRequired() {
        return fieldRequired;
    }

    public void setFieldRequired(String fieldRequired) {
        this.fieldRequired = fieldRequired;
    }


    public String getRegionIndore() {
        return regionIndore;
    }

    public void setRegionIndore(String regionIndore) {
        this.regionIndore = regionIndore;
    }

    public String getRegionBhopal() {
        return regionBhopal;
    }

    public void setRegionBhopal(String regionBhopal) {
        this.regionBhopal = regionBhopal;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }


    public String getInvalidphonenumber() {
        return invalidphonenumber;
    }

    public void setInvalidphonenumber(String invalidphonenumber) {
        this.invalidphonenumber = invalidphonenumber;
    }

    public String getDislike() {
        return dislike;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }

    @SerializedName("dislike")
    @Expose
    private String dislike;

    public String getEtUsernameHint() {
        return etUsernameHint;
    }

    public void setEtUsernameHint(String etUsernameHint) {
        this.etUsernameHint = etUsernameHint;
    }

    @SerializedName("et_username_hint")
    @Expose
    private String etUsernameHint;

    public String getEtPhonenumberHint() {
        return etPhonenumberHint;
    }

    public void setEtPhonenumberHint(String etPhonenumberHint) {
        this.etPhonenumberHint = etPhonenumberHint;
    }

    @SerializedName("et_phonenumber_hint")
    @Expose
    private String etPhonenumberHint;

    public String getTitlePlaceHint() {
        return titlePlaceHint;
    }

    public void setTitlePlaceHint(String titlePlaceHint) {
        this.titlePlaceHint = titlePlaceHint;
    }

    public String getNewsDetailSubmitText() {
        return newsDetailSubmitText;
    }

    public void setNewsDetailSubmitText(String newsDetailSubmitText) {
        this.newsDetailSubmitText = newsDetailSubmitText;
    }

    /**
     * The newsDetail_ keys mix a camel-case prefix with underscores and are matched exactly. A
     * payload key such as news_detail_submit_text would not reach this field.
     */
    @SerializedName("newsDetail_submit_text")
    @Expose
    private String newsDetailSubmitText;
    @SerializedName("newsDetail_no_contribution_text")
    @Expose
    private String newsDetailNoContributionText;


    public String getNewsDetailContributionDisclaimer() {
        return newsDetailContributionDisclaimer;
    }

    public void setNewsDetailContributionDisclaimer(String newsDetailContributionDisclaimer) {
        this.newsDetailContributionDisclaimer = newsDetailContributionDisclaimer;
    }

    @SerializedName("newsDetail_contribution_disclaimer")
    @Expose
    private String newsDetailContributionDisclaimer;

    public String getNewsDetailNoContributionText() {
        return newsDetailNoContributionText;
    }

    public void setNewsDetailNoContributionText(String newsDetailNoContributionText) {
        this.newsDetailNoContributionText = newsDetailNoContributionText;
    }

    public String getUserProfileContributionDisclaimer() {
        return userProfileContributionDisclaimer;
    }

    public void setUserProfileContributionDisclaimer(String userProfileContributionDisclaimer) {
        this.userProfileContributionDisclaimer = userProfileContributionDisclaimer;
    }

    public String getUserProfileSubmitText() {
        return userProfileSubmitText;
    }

    public void setUserProfileSubmitText(String userProfileSubmitText) {
        this.userProfileSubmitText = userProfileSubmitText;
    }

    public String getUserProfileNoContributionText() {
        return userProfileNoContributionText;
    }

    public void setUserProfileNoContributionText(String userProfileNoContributionText) {
        this.userProfileNoContributionText = userProfileNoContributionText;
    }

    /**
     * These user_profile_ keys form a second trio of submit, no-contribution and disclaimer texts,
     * alongside the newsDetail_ trio above. The two trios are read into separate fields, and
     * neither is copied into the other.
     */
    @SerializedName("user_profile_submit_text")
    @Expose
    private String userProfileSubmitText;
    @SerializedName("user_profile_no_contribution_text")
    @Expose
    private String userProfileNoContributionText;
    @SerializedName("user_profile_contribution_disclaimer")
    @Expose
    private String userProfileContributionDisclaimer;




    public String getUnsavedChangesRequiredMessage() {
        return unsavedChangesRequiredMessage;
    }

    public void setUnsavedChangesRequiredMessage(String unsavedChangesRequiredMessage) {
        this.unsavedChangesRequiredMessage = unsavedChangesRequiredMessage;
    }

    public String getUnsavedChangesAlertNegativeText() {
        return unsavedChangesAlertNegativeText;
    }

    public void setUnsavedChangesAlertNegativeText(String unsavedChangesAlertNegativeText) {
        this.unsavedChangesAlertNegativeText = unsavedChangesAlertNegativeText;
    }

    public String getUnsavedChangesAlertPositiveText() {
        return unsavedChangesAlertPositiveText;
    }

    public void setUnsavedChangesAlertPositiveText(String unsavedChangesAlertPositiveText) {
        this.unsavedChangesAlertPositiveText = unsavedChangesAlertPositiveText;
    }

    public String getUpdateAlertHeadline() {
        return updateAlertHeadline;
    }

    public void setUpdateAlertHeadline(String updateAlertHeadline) {
        this.updateAlertHeadline = updateAlertHeadline;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getUpdateAlertNegativeText() {
        return updateAlertNegativeText;
    }

    public void setUpdateAlertNegativeText(String updateAlertNegativeText) {
        this.updateAlertNegativeText = updateAlertNegativeText;
    }

    public String getUpdateAlertPositiveText() {
        return updateAlertPositiveText;
    }

    public void setUpdateAlertPositiveText(String updateAlertPositiveText) {
        this.updateAlertPositiveText = updateAlertPositiveText;
    }

    public String getVivran() {
        return vivran;
    }

    public void setVivran(String vivran) {
        this.vivran = vivran;
    }

    public String getVivranHint() {
        return vivranHint;
    }

    public void setVivranHint(String vivranHint) {
        this.vivranHint = vivranHint;
    }

    public String getTitleHeadline() {
        return titleHeadline;
    }

    public void setTitleHeadline(String titleHeadline) {
        this.titleHeadline = titleHeadline;
    }

    public String getTitlePlace() {
        return titlePlace;
    }

    public void setTitlePlace(String titlePlace) {
        this.titlePlace = titlePlace;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTopContributor() {
        return topContributor;
    }

    public void setTopContributor(String topContributor) {
        this.topContributor = topContributor;
    }


    public String getExitAlertMessage() {
        return exitAlertMessage;
    }

    public void setExitAlertMessage(String exitAlertMessage) {
        this.exitAlertMessage = exitAlertMessage;
    }

    public String getNoInternetConnection() {
        return noInternetConnection;
    }

    public void setNoInternetConnection(String noInternetConnection) {
        this.noInternetConnection = noInternetConnection;
    }

    public String getSignUp() {
        return signUp;
    }

    public void setSignUp(String signUp) {
        this.signUp = signUp;
    }

    public String getExitAlertNegativeText() {
        return exitAlertNegativeText;
    }

    public void setExitAlertNegativeText(String exitAlertNegativeText) {
        this.exitAlertNegativeText = exitAlertNegativeText;
    }

    public String getExitAlertPositiveText() {
        return exitAlertPositiveText;
    }

    public void setExitAlertPositiveText(String exitAlertPositiveText) {
        this.exitAlertPositiveText = exitAlertPositiveText;
    }

    public String getFeedbackMailId() {
        return feedbackMailId;
    }

    public void setFeedbackMailId(String feedbackMailId) {
        this.feedbackMailId = feedbackMailId;
    }

    public String getFeedbackIntentChooser() {
        return feedbackIntentChooser;
    }

    public void setFeedbackIntentChooser(String feedbackIntentChooser) {
        this.feedbackIntentChooser = feedbackIntentChooser;
    }

    public String getStoragePermissionWhatsappDeniedMessage() {
        return storagePermissionWhatsappDeniedMessage;
    }

    public void setStoragePermissionWhatsappDeniedMessage(String storagePermissionWhatsappDeniedMessage) {
        this.storagePermissionWhatsappDeniedMessage = storagePermissionWhatsappDeniedMessage;
    }

    public String getStoragePermissionWhatsappRationaleMessage() {
        return storagePermissionWhatsappRationaleMessage;
    }

    public void setStoragePermissionWhatsappRationaleMessage(String storagePermissionWhatsappRationaleMessage) {
        this.storagePermissionWhatsappRationaleMessage = storagePermissionWhatsappRationaleMessage;
    }

    public String getWhatsappNotAvailableErrorMessage() {
        return whatsappNotAvailableErrorMessage;
    }

    public void setWhatsappNotAvailableErrorMessage(String whatsappNotAvailableErrorMessage) {
        this.whatsappNotAvailableErrorMessage = whatsappNotAvailableErrorMessage;
    }

    /**
     * The link is kept as a plain String like the other payload values. This class neither
     * validates it nor combines it with the welcome message below, which is stored under its own
     * key.
     */
    @SerializedName("feedback_whatsapp_api_link")
    @Expose
    private String feedbackWhatsappApiLink;
    @SerializedName("feedback_whatsapp_api_welcome_message")
    @Expose
    private String feedbackWhatsappApiWelcomeMessage;

    public String getFeedbackWhatsappApiLink() {
        return feedbackWhatsappApiLink;
    }

    public void setFeedbackWhatsappApiLink(String feedbackWhatsappApiLink) {
        this.feedbackWhatsappApiLink = feedbackWhatsappApiLink;
    }

    public String getFeedbackWhatsappApiWelcomeMessage() {
        return feedbackWhatsappApiWelcomeMessage;
    }

    public void setFeedbackWhatsappApiWelcomeMessage(String feedbackWhatsappApiWelcomeMessage) {
        this.feedbackWhatsappApiWelcomeMessage = feedbackWhatsappApiWelcomeMessage;
    }

    public String getContentShareMessage() {
        return contentShareMessage;
    }

    public void setContentShareMessage(String contentShareMessage) {
        this.contentShareMessage = contentShareMessage;
    }

    public String getAppShareMessage() {
        return appShareMessage;
    }

    public void setAppShareMessage(String appShareMessage) {
        this.appShareMessage = appShareMessage;
    }

    public String getTitleTrending() {
        return titleTrending;
    }

    public void setTitleTrending(String titleTrending) {
        this.titleTrending = titleTrending;
    }

    public String getLabelDeleteUnderReviewPost() {
        return labelDeleteUnderReviewPost;
    }

    public void setLabelDeleteUnderReviewPost(String labelDeleteUnderReviewPost) {
        this.labelDeleteUnderReviewPost = labelDeleteUnderReviewPost;
    }

    public String getRejected() {
        return rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public String getUnpostMessage() {
        return unpostMessage;
    }

    public void setUnpostMessage(String unpostMessage) {
        this.unpostMessage = unpostMessage;
    }

    public String getUnpostPositiveTitle() {
        return unpostPositiveTitle;
    }

    public void setUnpostPositiveTitle(String unpostPositiveTitle) {
        this.unpostPositiveTitle = unpostPositiveTitle;
    }

    public String getUnpostNegativeTitle() {
        return unpostNegativeTitle;
    }

    public void setUnpostNegativeTitle(String unpostNegativeTitle) {
        this.unpostNegativeTitle = unpostNegativeTitle;
    }

    public String getPostAddedInDraft() {
        return postAddedInDraft;
    }

    public void setPostAddedInDraft(String postAddedInDraft) {
        this.postAddedInDraft = postAddedInDraft;
    }

    public String getNewsInactiveMessage() {
        return newsInactiveMessage;
    }

    public void setNewsInactiveMessage(String newsInactiveMessage) {
        this.newsInactiveMessage = newsInactiveMessage;
    }

    public String getCaptureVideo() {
        return captureVideo;
    }

    public void setCaptureVideo(String captureVideo) {
        this.captureVideo = captureVideo;
    }

    public String getBrowseVideo() {
        return browseVideo;
    }

    public void setBrowseVideo(String browseVideo) {
        this.browseVideo = browseVideo;
    }

    public String getRemoveVideo() {
        return removeVideo;
    }

    public void setRemoveVideo(String removeVideo) {
        this.removeVideo = removeVideo;
    }

    public String getCaptureImage() {
        return captureImage;
    }

    public void setCaptureImage(String captureImage) {
        this.captureImage = captureImage;
    }

    public String getBrowseImage() {
        return browseImage;
    }

    public void setBrowseImage(String browseImage) {
        this.browseImage = browseImage;
    }

    public String getUploading() {
        return uploading;
    }

    public void setUploading(String uploading) {
        this.uploading = uploading;
    }

    public String getPleaseTryAgain() {
        return pleaseTryAgain;
    }

    public void setPleaseTryAgain(String pleaseTryAgain) {
        this.pleaseTryAgain = pleaseTryAgain;
    }

    public String getRetryButton() {
        return retryButton;
    }

    public void setRetryButton(String retryButton) {
        this.retryButton = retryButton;
    }

    public String getPreparingToUpload() {
        return preparingToUpload;
    }

    public void setPreparingToUpload(String preparingToUpload) {
        this.preparingToUpload = preparingToUpload;
    }

    public String getUplodingPlain() {
        return uplodingPlain;
    }

    public void setUplodingPlain(String uplodingPlain) {
        this.uplodingPlain = uplodingPlain;
    }

    public String getDetectingYourLocation() {
        return detectingYourLocation;
    }

    public void setDetectingYourLocation(String detectingYourLocation) {
        this.detectingYourLocation = detectingYourLocation;
    }

    public String getLabelDone() {
        return labelDone;
    }

    public void setLabelDone(String labelDone) {
        this.labelDone = labelDone;
    }

    public String getLabelAllPhotos() {
        return labelAllPhotos;
    }

    public void setLabelAllPhotos(String labelAllPhotos) {
        this.labelAllPhotos = labelAllPhotos;
    }

    public String getLabelUploadMediaTitle() {
        return labelUploadMediaTitle;
    }

    public void setLabelUploadMediaTitle(String labelUploadMediaTitle) {
        this.labelUploadMediaTitle = labelUploadMediaTitle;
    }

    public String getLabelNoMediaSelected() {
        return labelNoMediaSelected;
    }

    public void setLabelNoMediaSelected(String labelNoMediaSelected) {
        this.labelNoMediaSelected = labelNoMediaSelected;
    }

    public String getLabelUploadMediaSelectionLimitReached() {
        return labelUploadMediaSelectionLimitReached;
    }

    public void setLabelUploadMediaSelectionLimitReached(String labelUploadMediaSelectionLimitReached) {
        this.labelUploadMediaSelectionLimitReached = labelUploadMediaSelectionLimitReached;
    }
    @SerializedName("rejected")
    @Expose
    private String rejected;
    @SerializedName("unpost_message")
    @Expose
    private String unpostMessage;
    @SerializedName("unpost_positive_title")
    @Expose
    private String unpostPositiveTitle;
    @SerializedName("unpost_negative_title")
    @Expose
    private String unpostNegativeTitle;

    @SerializedName("post_added_in_draft")
    @Expose
    private String postAddedInDraft;

    @SerializedName("news_inactive_message")
    @Expose
    private String newsInactiveMessage;

    @SerializedName("capture_video")
    @Expose
    private String captureVideo;
    @SerializedName("browse_video")
    @Expose
    private String browseVideo;
    @SerializedName("remove_video")
    @Expose
    private String removeVideo;
    @SerializedName("capture_image")
    @Expose
    private String captureImage;
    @SerializedName("browse_image")
    @Expose
    private String browseImage;
    @SerializedName("uploading")
    @Expose
    private String uploading;
    @SerializedName("please_try_again")
    @Expose
    private String pleaseTryAgain;
    @SerializedName("retry_button")
    @Expose
    private String retryButton;
    @SerializedName("preparing_to_upload")
    @Expose
    private String preparingToUpload;
    /**
     * uploding_plain is a separate key from uploading, declared above it, and both are read. The
     * accessors keep the field's spelling as getUplodingPlain and setUplodingPlain.
     */
    @SerializedName("uploding_plain")
    @Expose
    private String uplodingPlain;
    @SerializedName("detecting_your_location")
    @Expose
    private String detectingYourLocation;
    @SerializedName("label_all_photos")
    @Expose
    private String labelAllPhotos;
    @SerializedName("label_done")
    @Expose
    private String labelDone;

    @SerializedName("label_upload_media_title")
    @Expose
    private String labelUploadMediaTitle;

    @SerializedName("label_no_media_selected")
    @Expose
    private String labelNoMediaSelected;

    @SerializedName("label_upload_media_selection_limit_reached")
    @Expose
    private String labelUploadMediaSelectionLimitReached;

    public String getAll_feature_login_text() {
        return all_feature_login_text;
    }

    public void setAll_feature_login_text(String all_feature_login_text) {
        this.all_feature_login_text = all_feature_login_text;
    }

    public String getBulletin_new() {
        return bulletin_new;
    }

    public void setBulletin_new(String bulletin_new) {
        this.bulletin_new = bulletin_new;
    }

    public String getNumber_not_registered() {
        return number_not_registered;
    }

    public void setNumber_not_registered(String number_not_registered) {
        this.number_not_registered = number_not_registered;
    }

    public String getSelectedStateDoesnotExistMessage() {
        return selectedStateDoesnotExistMessage;
    }

    public void setSelectedStateDoesnotExistMessage(String selectedStateDoesnotExistMessage) {
        this.selectedStateDoesnotExistMessage = selectedStateDoesnotExistMessage;
    }

    public String getSelectedCityDoesnotExistMessage() {
        return selectedCityDoesnotExistMessage;
    }

    public void setSelectedCityDoesnotExistMessage(String selectedCityDoesnotExistMessage) {
        this.selectedCityDoesnotExistMessage = selectedCityDoesnotExistMessage;
    }

    public String getLogin_txt() {
        return login_txt;
    }

    public void setLogin_txt(String login_txt) {
        this.login_txt = login_txt;
    }

    public String getSign_up_login_txt() {
        return sign_up_login_txt;
    }

    public void setSign_up_login_txt(String sign_up_login_txt) {
        this.sign_up_login_txt = sign_up_login_txt;
    }

    public String getDo_later() {
        return do_later;
    }

    public void setDo_later(String do_later) {
        this.do_later = do_later;
    }

    public String getUpdate_name() {
        return update_name;
    }

    public void setUpdate_name(String update_name) {
        this.update_name = update_name;
    }

    public String getEnter_username() {
        return enter_username;
    }

    public void setEnter_username(String enter_username) {
        this.enter_username = enter_username;
    }

    public String getUser_report_msg() {
        return user_report_msg;
    }

    public void setUser_report_msg(String user_report_msg) {
        this.user_report_msg = user_report_msg;
    }

    public String getArticle_report_msg() {
        return article_report_msg;
    }

    public void setArticle_report_msg(String article_report_msg) {
        this.article_report_msg = article_report_msg;
    }

    @SerializedName("user_report_msg")
    @Expose
    private String user_report_msg;
    @SerializedName("article_report_msg")
    @Expose
    private String article_report_msg;
    @SerializedName("enter_username")
    @Expose
    private String enter_username;

    public String getNeDekhaViewCount() {
        return neDekhaViewCount;
    }

    public void setNeDekhaViewCount(String neDekhaViewCount) {
        this.neDekhaViewCount = neDekhaViewCount;
    }

    public String getCard_download_msg() {
        return card_download_msg;
    }

    public void setCard_download_msg(String card_download_msg) {
        this.card_download_msg = card_download_msg;
    }

    @SerializedName("card_download_msg")
    @Expose
    private String card_download_msg;

    public String getShare_card_title() {
        return share_card_title;
    }

    public void setShare_card_title(String share_card_title) {
        this.share_card_title = share_card_title;
    }

    public String getShare_card_body() {
        return share_card_body;
    }

    public void setShare_card_body(String share_card_body) {
        this.share_card_body = share_card_body;
    }

    @SerializedName("share_card_title")
    @Expose
    private String share_card_title;
    @SerializedName("share_card_body")
    @Expose
    private String share_card_body;

    public String getScreen1_headline() {
        return screen1_headline;
    }

    public void setScreen1_headline(String screen1_headline) {
        this.screen1_headline = screen1_headline;
    }

    public String getScreen1_subheadline() {
        return screen1_subheadline;
    }

    public void setScreen1_subheadline(String screen1_subheadline) {
        this.screen1_subheadline = screen1_subheadline;
    }

    public String getScreen2_headline() {
        return screen2_headline;
    }

    public void setScreen2_headline(String screen2_headline) {
        this.screen2_headline = screen2_headline;
    }

    public String getScreen2_subheadlin() {
        return screen2_subheadlin;
    }

    public void setScreen2_subheadlin(String screen2_subheadlin) {
        this.screen2_subheadlin = screen2_subheadlin;
    }

    public String getScreen3_headline() {
        return screen3_headline;
    }

    public void setScreen3_headline(String screen3_headline) {
        this.screen3_headline = screen3_headline;
    }

    public String getScreen3_subheadline() {
        return screen3_subheadline;
    }

    public void setScreen3_subheadline(String screen3_subheadline) {
        this.screen3_subheadline = screen3_subheadline;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public void setPollTitle(String pollTitle) {
        this.pollTitle = pollTitle;
    }

    public String getPollDesc() {
        return pollDesc;
    }

    public void setPollDesc(String pollDesc) {
        this.pollDesc = pollDesc;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getQuizDesc() {
        return quizDesc;
    }

    public void setQuizDesc(String quizDesc) {
        this.quizDesc = quizDesc;
    }

    public String getChangeButtonText() {
        return changeButtonText;
    }

    public void setChangeButtonText(String changeButtonText) {
        this.changeButtonText = changeButtonText;
    }

    public String getSelectYourState() {
        return selectYourState;
    }

    public void setSelectYourState(String selectYourState) {
        this.selectYourState = selectYourState;
    }

    public String getSelectSubject() {
        return selectSubject;
    }

    public void setSelectSubject(String selectSubject) {
        this.selectSubject = selectSubject;
    }

    @Override
    public String toString() {
        // Key order follows the order in which reflection lists the fields, which the Java
        // language does not fix, so compare this output as parsed JSON rather than as raw text.
        // Reading the output back through Gson yields the same field values, with the absent keys
        // returning to null.
        return new Gson().toJson(this);
    }
}
