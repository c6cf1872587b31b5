/*
 * Drives the app's onboarding through Robolectric against stub servers: splash, walkthrough, state
 * and city choice, the login chooser, Google and Facebook login, and phone sign-up with OTP. Each
 * test starts from a fresh process and fixed device values, then opens screens either through
 * launch and TestSupport.next, which follow what a screen starts, or directly with open. Actions
 * are synchronous clicks and setText calls. Every effect is checked through TestSupport's awaits,
 * which idle the main looper until a reply has been handled. Assertions read three things: the
 * shared preferences the app writes, the requests logged by StubServers, and the records kept by
 * servers.news().
 */
package com.pelsavio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.NumberNotRegistredActivity;
import com.pelsavio.app.activity.OTPVerificationActivity;
import com.pelsavio.app.activity.SelectLoginSignupActivity;
import com.pelsavio.app.activity.SelectSignupOptionActivity;
import com.pelsavio.app.activity.SignUpActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.StateSelectionActivity;
import com.pelsavio.app.activity.WalkthroughActivity;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1-S9: splash, walkthrough, state and city, login chooser, social login, phone sign-up with OTP. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    /**
     * Tests read what reached the stubs through StubServers.requests and what the stubs recorded
     * through servers.news().
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    /**
     * Drops the singletons left by the previous test (preference instance, rate prompt,
     * Application setup flags, FileProvider roots) and clears the list of started activities, so
     * each test begins as a new process.
     */
    @Rule
    public TestRule process = TestSupport.newProcess();

    /**
     * Tests both seed it, as in s1's returning user, and read back what the app stored in it.
     */
    private SharedPreferenceManager prefs;

    @Before
    public void freshInstall() {
        // Taken after the process rule has cleared the static instance, so it holds no object from
        // an earlier test.
        prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // A fixed device id, so that s1 can check the token request's device_id header against it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-11");
        // This token must reappear in the fcm_token preference, in the FCM update and in the city
        // registration.
        System.setProperty("firebase.iid.token", "fcm-token-11");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // These identity values are what s6 later expects in the created user and in the stored
        // user name.
        System.setProperty("google.signin.id", "g-77");
        System.setProperty("google.signin.email", "kiran@mail.example");
        System.setProperty("google.signin.name", "Kiran Rao");
    }

    /** The app from the launcher, until the splash has moved on (first launch: to the walkthrough). */
    private Activity launch() {
        // TestSupport.next waits for the intent the splash starts and builds that activity, or
        // reuses an open singleTask one. It returns the new screen rather than the splash.
        return TestSupport.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /**
     * Built outside TestSupport.next, so the activity is not recorded in its started list and is
     * never reused as a singleTask target.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        // The listener runs at once; anything it posts, such as network replies, only takes effect
        // during a later await.
        a.findViewById(id).performClick();
    }

    /** Taps the list's row that shows the text, once the list shows it, and waits until the list has redrawn its rows. */
    private static void clickRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // row returns null until the row is laid out, and awaitValue treats null as not yet,
        // idling between tries.
        TestSupport.awaitValue("no row " + text, () -> row(list, text)).performClick();
        // Without this, later reads of the list could see the rows from before the tap instead of
        // the redrawn ones.
        TestSupport.await("the list never redrew after the tap on " + text, () -> !list.hasPendingAdapterUpdates());
    }

    private static View row(RecyclerView list, String text) {
        // Only attached child views are scanned, so a row scrolled out of the list is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits until the screen shows all the texts; a failure lists what it shows. */
    private static void awaitShown(Activity a, String... texts) {
        assertTrue(TestSupport.texts(a).toString(), ListingJobsTest.shows(a, texts));
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null", so awaitEquals keeps waiting for the
        // message instead of throwing.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /**
     * The whole text is replaced at once; passing "" empties the field, as s7 does.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Phone sign-up from the chooser's intent up to the OTP screen. */
    private Activity signUp(String name, String mobile) {
        // The splash runs first, so the auth token is stored before the sign-up screen is opened
        // directly.
        launch();
        // The cast selects the putExtra(String, String) overload; a bare null would be ambiguous.
        Activity signUp = open(SignUpActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra("redirect_to", (String) null).putExtra("from_where", ""));
        type(signUp, R.id.et_username, name);
        type(signUp, R.id.et_phonenumber, mobile);
        // Returns the sign-up screen so callers can await what it starts: the OTP screen in s8,
        // the not-registered screen in s9.
        click(signUp, R.id.button_signup);
        return signUp;
    }

    /** Google sign-in from a screen with googleButton; returns what the screen opens after social login. */
    private static Intent googleLogin(Activity screen) {
        click(screen, R.id.googleButton);
        // This is the intent for the sign-in hub that the button starts.
        Intent hub = TestSupport.started(screen);
        Activity account = Robolectric.buildActivity(SignInHubActivity.class, hub).setup().get();
        // Activities built separately do not pass results to each other, so the hub's result code
        // and intent are handed to the screen's onActivityResult by hand.
        shadowOf(screen).receiveResult(hub, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        return TestSupport.started(screen);
    }

    @Test
    public void s1_splashLoadsSetupAndRoutesNewAndReturningUsers() {
        FirebaseMessaging.TOPICS.clear();  // no topic left by an earlier test's splash
        // Subscribing to the dev topic first means the check at the end of this block proves the
        // splash removed it, not merely that it never added it.
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_USERS_DEV");
        assertEquals(WalkthroughActivity.class, launch().getClass());
        TestSupport.awaitEquals("lang=en", () -> StubServers.requests("v1/site/strings").get(0).query);
        TestSupport.awaitEquals("device-11", () -> StubServers.requests("v1/auth/token").get(0).header("device_id"));
        TestSupport.await("no auth token stored", () -> !prefs.getString("auth_token", "").isEmpty());
        TestSupport.awaitEquals("fcm-token-11", () -> prefs.getString("fcm_token", ""));
        // Awaited because the subscription can land only after a later callback.
        TestSupport.await("ALL_USERS_PROD not subscribed", () -> FirebaseMessaging.TOPICS.contains("ALL_USERS_PROD"));
        assertFalse(FirebaseMessaging.TOPICS.contains("ALL_USERS_DEV"));

        // Returning, signed-up user with a city: Home, and the FCM token is sent for the user.
        prefs.saveBoolean("user_walkthrough_status", true);
        prefs.saveString("selected_state", "Madhya Pradesh");
        prefs.saveString("selected_region", "Bhopal");
        prefs.saveString("user_sign_up", "signup_complete");
        // User id 2 is the value the FCM update must carry for this returning user.
        prefs.saveInt("user_id", 2);
        // The splash stores the app strings anew when their reply comes, just before it would authenticate
        // again: a mark on the cached copy (JSON allows the trailing blank) shows when that reply was handled.
        prefs.saveString("app_strings_response", prefs.getString("app_strings_response", "") + " ");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the looper clock 1.5 s, so that steps the splash posted with a delay up to then
        // are run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(HomeActivity.class.getName(), TestSupport.started(splash).getComponent().getClassName());
        Map<String, String> sent = TestSupport.awaitValue("no FCM token update", () -> servers.news().fcmTokens().isEmpty() ? null : servers.news().fcmTokens().get(0));
        assertEquals("2", sent.get("user_id"));
        assertEquals("fcm-token-11", sent.get("token"));
        // The reply rewrites the cached strings without the trailing blank, so its loss shows the
        // reply was handled.
        TestSupport.await("the returning launch never handled its strings reply", () -> !prefs.getString("app_strings_response", " ").endsWith(" "));
        // One token request across both launches: the returning launch, which had a stored token,
        // asked for none even after its strings reply.
        assertEquals(1, StubServers.requests("v1/auth/token").size());
    }

    @Test
    public void s1_firstLaunchWithoutNetworkOrServerGoesOnToTheWalkthrough() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored once the no-connection case has run.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(WalkthroughActivity.class.getName(), TestSupport.started(splash).getComponent().getClassName());
        // a network that reaches no server
        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is up but nothing answers, so requests are sent and fail instead of being
        // skipped.
        StubServers.stop();
        try {
            Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // Waits until the failed call is over and its failure handled on the main thread
            // before time is advanced.
            TestSupport.await("the config request still open", TestSupport::answered);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(WalkthroughActivity.class.getName(), TestSupport.started(again).getComponent().getClassName());
        } finally {
            // Restarted in finally, so the remaining assertion and later tests have servers even
            // when this block fails.
            StubServers.start();
        }
        // The default true is returned when the key is missing or true, so neither failed launch
        // stored false.
        assertTrue(prefs.getBoolean("first_launch", true));
    }

    @Test
    public void s2_walkthroughShowsPagesWithConfigImages() {
        com.bumptech.glide.Glide.tearDown();  // no pictures cached by an earlier test
        Activity walk = launch();
        awaitShown(walk, "Local news", "Post news", "Polls and quizzes");
        for (String page : Arrays.asList("Local news", "Post news", "Polls and quizzes")) {
            // A page whose picture never loads leaves getDrawable null, and awaitValue then fails
            // with this message.
            TestSupport.awaitValue("no picture on the page " + page, () -> pageImage(walk, page).getDrawable());
        }
        // Each of the three pictures was fetched exactly once, even though the pager shows several
        // pages.
        for (int i = 1; i <= 3; i++) assertEquals(1, StubServers.requests("/images/walkthrough-" + i).size());
        click(walk, R.id.button_next);
        Intent next = TestSupport.started(walk);
        assertEquals(StateSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("USER_FIRST_TIME_COME", next.getStringExtra("USER_FIRST_TIME_COME"));
        // This flag is what a returning launch checks, as s1 seeds it to route past the
        // walkthrough.
        assertTrue(prefs.getBoolean("user_walkthrough_status", false));

        // A config without the second picture: that page shows none, the third keeps its own.
        prefs.saveString("config_response", prefs.getString("config_response", "").replaceAll("https:[^\"]*walkthrough-2[^\"]*", ""));
        // The screen is opened directly, so it reads the edited cached config.
        Activity fewer = open(WalkthroughActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalkthroughActivity.class));
        TestSupport.awaitValue("no picture on the page Local news", () -> pageImage(fewer, "Local news").getDrawable());
        TestSupport.awaitValue("no picture on the page Polls and quizzes", () -> pageImage(fewer, "Polls and quizzes").getDrawable());
        // awaitValue waits only for the page itself, since pageImage returns null until the page
        // exists; its picture is then expected to be absent.
        assertNull(TestSupport.awaitValue("no page Post news", () -> pageImage(fewer, "Post news")).getDrawable());
    }

    /** The picture of the walkthrough page with this headline; null while the pager has no such page. */
    private static ImageView pageImage(Activity walk, String headline) {
        ViewGroup pager = walk.findViewById(R.id.viewPager);
        // The pager's children are only the pages it has created so far, so a page not yet created
        // yields null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (TestSupport.texts(pager.getChildAt(i)).contains(headline)) return pager.getChildAt(i).findViewById(R.id.iv_logo);
        }
        return null;
    }

    @Test
    public void s3_s4_chooseStateThenCityAndRegisterIt() {
        Activity walk = launch();
        click(walk, R.id.button_next);
        Activity state = TestSupport.next(walk);
        clickRow(state, R.id.state_recyclerview, "Madhya Pradesh");
        // The state id is stored asynchronously, so it is awaited before the city screen is taken.
        TestSupport.awaitEquals("1", () -> prefs.getString("user_selected_state_id", ""));
        Activity city = TestSupport.next(state);
        RecyclerView cities = city.findViewById(R.id.region_recyclerview);
        // Awaits the three rows before their texts are checked.
        TestSupport.awaitEquals(3, cities::getChildCount);
        awaitShown(city, "Bhopal", "Indore", "Jabalpur");

        click(city, R.id.button_next);
        // Pressing next with no city chosen must only show this toast, without leaving the screen.
        TestSupport.awaitEquals("Please select your city", ShadowToast::getTextOfLatestToast);
        clickRow(city, R.id.region_recyclerview, "Indore");
        click(city, R.id.button_next);
        assertEquals(SelectLoginSignupActivity.class.getName(), TestSupport.started(city).getComponent().getClassName());
        // The stored value is the lower-case key, not the shown name.
        assertEquals("indore", prefs.getString("user_selected_region", ""));
        Map<String, String> reg = TestSupport.awaitValue("no city registration", () -> servers.news().registrations().isEmpty() ? null : servers.news().registrations().get(0));
        // The registration carries city 12 and state 1, together with the device's FCM token.
        assertEquals("12", reg.get("city_id"));
        assertEquals("1", reg.get("state_id"));
        assertEquals("fcm-token-11", reg.get("token"));
    }

    @Test
    public void s5_chooserOpensSignUpOrLoginAndSkipGoesHome() {
        launch();
        Activity chooser = open(SelectLoginSignupActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectLoginSignupActivity.class));
        awaitShown(chooser, "Log in to use all features", "Sign up", "Log in");
        click(chooser, R.id.rlSignup);
        // The sign-up tile passes "SignUp" as select_option; s6 shows that this mode hides the
        // phone button.
        assertEquals("SignUp", TestSupport.started(chooser).getStringExtra("select_option"));
        click(chooser, R.id.login);
        Intent login = TestSupport.started(chooser);
        assertEquals(SelectSignupOptionActivity.class.getName(), login.getComponent().getClassName());
        Activity options = open(SelectSignupOptionActivity.class, login);
        // Reached through login, the option screen shows the phone button.
        TestSupport.awaitEquals(View.VISIBLE, () -> options.findViewById(R.id.phoneNumberButton).getVisibility());

        Activity fromProfile = open(SelectLoginSignupActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectLoginSignupActivity.class).putExtra("redirect_to", "redirect_to_profile_screen"));
        click(fromProfile, R.id.button_skip);
        assertEquals(HomeActivity.class.getName(), TestSupport.started(fromProfile).getComponent().getClassName());
        // Skipping also finishes the chooser, so going back does not return to it.
        assertTrue(fromProfile.isFinishing());
        assertEquals("signup_skipped", prefs.getString("user_sign_up", ""));
    }

    @Test
    public void s6_googleLoginCreatesUserAndSignsIn() {
        launch();
        // The token from the anonymous launch, kept so the end of the test can prove the login
        // replaced it.
        String anonymous = prefs.getString("auth_token", "");
        Activity options = open(SelectSignupOptionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectSignupOptionActivity.class).putExtra("from_where", "").putExtra("select_option", "SignUp"));
        // In sign-up mode the phone option is hidden.
        TestSupport.awaitEquals(View.GONE, () -> options.findViewById(R.id.phoneNumberButton).getVisibility());
        assertEquals(HomeActivity.class.getName(), googleLogin(options).getComponent().getClassName());
        StubServers.Request login = TestSupport.awaitValue("no social login", () -> StubServers.requests("social-login").isEmpty() ? null : StubServers.requests("social-login").get(0));
        JsonObject body = new com.google.gson.JsonParser().parse(login.bodyText()).getAsJsonObject();
        assertEquals("gmail", body.get("login_type").getAsString());
        // The stored user id is the key into the stub's user records.
        int id = prefs.getInt("user_id", -1);
        assertEquals("kiran@mail.example", servers.news().user(id).get("email").getAsString());
        assertEquals("Kiran Rao", prefs.getString("user_name", ""));
        assertEquals("signup_complete", prefs.getString("user_sign_up", ""));
        assertNotEquals(anonymous, prefs.getString("auth_token", anonymous));
    }

    @Test
    public void s7_phoneSignUpSendsOtpAndRefusesEmptyFields() {
        Activity signUp = signUp("Kiran", "");
        // An empty number is refused with the required-field message before any other check.
        TestSupport.awaitEquals("This field is required", () -> error(signUp, R.id.et_phonenumber));
        type(signUp, R.id.et_phonenumber, "98765");
        click(signUp, R.id.button_signup);
        // Five digits pass the required check but fail the mobile-number check.
        TestSupport.awaitEquals("Please enter a valid mobile number", () -> error(signUp, R.id.et_phonenumber));
        type(signUp, R.id.et_phonenumber, "9876543210");
        click(signUp, R.id.button_signup);
        Intent otp = TestSupport.started(signUp);
        assertEquals(OTPVerificationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("number"));
        TestSupport.awaitEquals("OTP sent to 9876543210", ShadowToast::getTextOfLatestToast);
        // The stub generated a four-digit code for this number.
        TestSupport.awaitEquals(4, () -> servers.news().lastOtp("9876543210").length());

        // A field emptied after a first send is refused, not sent with its old value.
        type(signUp, R.id.et_username, "");
        click(signUp, R.id.button_signup);
        TestSupport.awaitEquals("This field is required", () -> error(signUp, R.id.et_username));
        // Still only one send, and no new screen started: the emptied name was refused.
        assertEquals(1, StubServers.requests("send-otp").size());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void s8_wrongOtpRefusedResendWorksRightOtpLogsIn() {
        Activity signUp = signUp("Kiran", "9876543210");
        Activity otp = TestSupport.next(signUp);
        String first = servers.news().lastOtp("9876543210");
        // Chooses 2222 if the code sent was 1111, and 1111 otherwise, so the code typed is always
        // wrong.
        enterOtp(otp, first.equals("1111") ? "2222" : "1111");
        TestSupport.await("the code never reached verification", () -> StubServers.requests("verify-otp").size() == 1);
        TestSupport.awaitEquals("Invalid OTP", ShadowToast::getTextOfLatestToast);
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Advances 300 s of looper time, the wait this test expects before resend is enabled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(300));
        TestSupport.await("resend not enabled after the code's validity", () -> otp.findViewById(R.id.resend_otp).isEnabled());
        click(otp, R.id.resend_otp);
        TestSupport.await("the resend never reached the server", () -> StubServers.requests("send-otp").size() == 2);
        TestSupport.awaitEquals("OTP sent to 9876543210", ShadowToast::getTextOfLatestToast);
        // The latest code, the one sent by the resend.
        enterOtp(otp, servers.news().lastOtp("9876543210"));
        assertEquals(HomeActivity.class.getName(), TestSupport.started(otp).getComponent().getClassName());
        int id = prefs.getInt("user_id", -1);
        assertEquals("Kiran", servers.news().user(id).get("first_name").getAsString());
        assertEquals("9876543210", prefs.getString("user_phone_number", ""));
        assertEquals("signup_complete", prefs.getString("user_sign_up", ""));
    }

    private static void enterOtp(Activity otp, String code) {
        int[] ids = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
        // One character goes into each of the four boxes; a code shorter than four characters
        // makes substring throw, and extra characters are ignored.
        for (int i = 0; i < 4; i++) type(otp, ids[i], code.substring(i, i + 1));
        click(otp, R.id.button_next);
    }

    @Test
    public void s9_numberNotRegisteredOffersSocialLogin() {
        // This number makes the sign-up screen open the not-registered screen instead of the OTP
        // screen.
        Activity signUp = signUp("Kiran", "1234567890");
        Activity notRegistered = TestSupport.next(signUp);
        assertEquals(NumberNotRegistredActivity.class, notRegistered.getClass());
        awaitShown(notRegistered, "This number is not registered");
        System.setProperty("facebook.access_token", "fb-token-11");
        System.setProperty("facebook.user_id", "fb-11");
        System.setProperty("facebook.name", "Asha Verma");
        // Set before the click, so the Facebook login that follows sees this identity; the email
        // is checked in preferences at the end.
        System.setProperty("facebook.email", "asha@mail.example");
        click(notRegistered, R.id.facebookButton);
        Intent login = TestSupport.started(notRegistered);
        Activity account = Robolectric.buildActivity(com.facebook.FacebookActivity.class, login).setup().get();
        // The same result handoff as in googleLogin, done with the Facebook activity.
        shadowOf(notRegistered).receiveResult(login, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        assertEquals(HomeActivity.class.getName(), TestSupport.started(notRegistered).getComponent().getClassName());
        assertEquals("signup_complete", prefs.getString("user_sign_up", ""));
        assertEquals("asha@mail.example", prefs.getString("email", ""));
    }
}
