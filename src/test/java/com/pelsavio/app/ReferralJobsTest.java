/*
 * Drives the referral SDK end to end under Robolectric: each test enrols members on the referral
 * server, starts the app's process so the SDK downloads its settings, then opens links, screens or
 * SDK calls and checks what the SDK stored in its "IxvoRa" preferences, what requests reached the
 * servers and what views or dialogs it showed. Most tests follow one order of calls: set
 * ANDROID_ID, touch the application (which starts the SDK), wait for the start flags, and only
 * then call the SDK. The view helpers walk the window's view tree depth first to find, collect or
 * click views. frames and relayout move the main looper's clock on and lay the window out again,
 * so rows built late appear.
 */
package com.pelsavio.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.customui.DSSharingScreen;
import com.ixvora.ixvora.ui.CampaignLogin;
import com.ixvora.ixvora.ui.ShareScreen;
import com.pelsavio.app.activity.DeepLinkActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.SelectLoginSignupActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.stubs.ReferralServer;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.net.URL;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral SDK's jobs R1-R11. The application is created lazily, so the SDK's start
 * (MyApplication -> IxvoRaApplication.register) runs after the replacement servers are up.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    /**
     * Runs the servers around each test; tests reach the referral server through
     * servers.referral() to enrol members, change the business key and read what the SDK sent.
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /** Starts the app's process (a device with an ANDROID_ID) and waits for the SDK's start requests. */
    static SharedPreferences start() {
        // Set before the application is first touched, because the SDK's start, run when the
        // application is created, sends this id with the settings request (r1 checks android_id).
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Touching the application here is what creates it and starts the SDK, so every member the
        // test enrolled beforehand is already on the server.
        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("IxvoRa", 0);
        // Both flags must be true, one for the written settings (widget) file and one for the
        // referrer call; waiting on only one would let a test call the SDK before its settings
        // exist.
        TestSupport.await("the SDK's start", () -> sdk.getBoolean("WidgetFileWritten", false) && sdk.getBoolean("hitReferrerApi", false));
        return sdk;
    }

    /** A user who signed up with a phone number, on Home. */
    static HomeActivity home(String name, String phone) {
        // Name and phone are saved before Home starts, so Home finds a signed-up user and can pass
        // them to the SDK.
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        p.saveString("user_name", name);
        p.saveString("user_phone_number", phone);
        return HomeJobsTest.startHome(2);
    }

    static FragmentActivity screen() {
        // setup() takes the activity to resumed, so it can host SDK dialogs and start activities
        // that TestSupport.next picks up.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A browser click on a referral link (what the one-link server counts and fingerprints). */
    static void click(ReferralServer.Member m) throws Exception {
        // isClickUnique=1 is appended; the server counts the click and records the device, which a
        // later start can match by fingerprint (r3, r5).
        try (InputStream in = new URL(ReferralServer.referralLink(m) + "?isClickUnique=1").openStream()) {
            // Reading one byte makes the request actually go out and waits for the reply to begin;
            // try-with-resources then closes the stream.
            in.read();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Like TestSupport.idleUntil, letting the clock run so that views are laid out (RecyclerView rows). */
    static boolean frames(BooleanSupplier condition, long timeoutMs) {
        // Each poll first moves the main looper's clock on by 20 ms, so work posted with a delay
        // (layout, RecyclerView binding) gets its turn before the condition is checked.
        return TestSupport.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Measures and lays out the window again (a frame of the device). */
    static View relayout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Measured EXACTLY at its current width and height, so the window keeps its size while
        // children such as RecyclerView lay out and bind rows; the decor view is returned so
        // callers can read texts from it at once.
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
        return d;
    }

    /** Registers the user through the SDK as an app screen does (userDetails + userDetailListener). */
    static void register(FragmentActivity screen) {
        // A one-element array because the listener lambda cannot assign a local; it holds the
        // Authentication field of the SDK's answer.
        String[] auth = new String[1];
        // The listener is set before userDetails so the answer cannot be missed.
        IxvoRaApi.getInstance(screen).userDetailListener(r -> auth[0] = r.optString("Authentication"));
        IxvoRaApi.getInstance(screen).userDetails("Meena", "", "9876543210", 0, null, null);
        // Registration counts as done only on success; the member the server then creates is what
        // later tests read as members().get(0).
        TestSupport.awaitEquals("success", () -> auth[0]);
    }

    static String loadedHtml(View root) {
        // Reads the HTML last passed to loadDataWithBaseURL on the first WebView under root; the
        // SDK's dialogs render their text this way, so tests compare this HTML rather than
        // TextView texts.
        return shadowOf(find(root, WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void r1_bootstrapDownloadsSettingsAndReportsTheLaunch() {
        // The settings request must carry the business key and the ANDROID_ID set in start; one
        // launch tracking request and app_launches of 1 show the launch was reported once, and the
        // settings land in ir_widget_1001.txt.
        SharedPreferences sdk = start();
        StubServers.Request settings = TestSupport.awaitValue("settings request", () -> StubServers.requests("/settings").get(0));
        assertEquals("pelsavio-business-key", settings.params().get("bid_e"));
        assertEquals("a1b2c3d4e5f60718", settings.params().get("android_id"));
        TestSupport.awaitEquals(1, () -> StubServers.requests("/tracking_ios").size());
        TestSupport.awaitEquals(1, () -> sdk.getInt("app_launches", 0));
        TestSupport.await("widget file", () -> RuntimeEnvironment.getApplication().getFileStreamPath("ir_widget_1001.txt").length() > 0);
    }

    @Test
    public void r2_referralLinkCapturesTheReferrer() {
        ReferralServer.Member m = servers.referral().enrol("asha@example.com", "9000000001", "Asha");
        SharedPreferences sdk = start();
        // The member is enrolled before start so the link resolves; the link opens the splash
        // screen as a browser would, with an extra utm_source.
        Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(ReferralServer.referralLink(m) + "?utm_source=sms"))).create();
        // The referrer is stored as the member's id in string form, along with its code and the
        // source one-link, and the server counted exactly one click.
        TestSupport.awaitEquals(m.id + "", () -> sdk.getString("referrer", ""));
        assertEquals(m.code, sdk.getString("referrer_code", ""));
        assertEquals("one-link", sdk.getString("ir_ref_source", ""));
        assertEquals(1, m.clicks);
    }

    /** A process the device started in the background (a push message), as ActivityManager reports it. */
    @Implements(android.app.ActivityManager.class)
    public static class BackgroundStart extends ShadowActivityManager {
        /**
         * volatile so a value the test thread writes is seen by whichever thread the SDK queries
         * ActivityManager from.
         */
        static volatile boolean foreground;

        @Implementation
        @Override
        protected List<android.app.ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            List<android.app.ActivityManager.RunningAppProcessInfo> list = super.getRunningAppProcesses();
            // Every listed process gets the same importance, FOREGROUND or CACHED according to the
            // flag at the moment of the call, so the answer follows the test as it flips the flag.
            for (android.app.ActivityManager.RunningAppProcessInfo p : list) {
                p.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            }
            return list;
        }
    }

    @Test
    @Config(shadows = BackgroundStart.class)
    public void r2_referralLinkOpensAProcessStartedInTheBackground() {
        ReferralServer.Member m = servers.referral().enrol("asha@example.com", "9000000001", "Asha");
        // With the flag false, the application created by getSharedPreferences below sees its
        // process as cached, so the SDK starts as for a process started in the background.
        BackgroundStart.foreground = false;
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("IxvoRa", 0);
        // Switched to foreground before the link opens the splash screen, as when the user taps a
        // link after such a start.
        BackgroundStart.foreground = true;
        Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(ReferralServer.referralLink(m) + "?utm_source=sms"))).create();
        TestSupport.awaitEquals(m.id + "", () -> sdk.getString("referrer", ""));
        // start() comes last only to wait for the SDK's start flags; the referrer must already be
        // captured by then.
        start();
    }

    @Test
    public void linksWithoutAReferrerStoreNone() {
        SharedPreferences sdk = start();
        // First a link with no referral path, then a one-link link whose code matches no member.
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/share.php?id=1"))).create();
        Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ref-r.com/c/o/501/NOBODY"))).create();
        // the SDK logs the one-link reply it stores nothing from
        TestSupport.await("one-link reply", () -> ShadowLog.getLogsForTag("OneLinkAsync").stream().anyMatch(l -> l.msg.startsWith("Response = ")));
        // Only the second link reaches the one-link path, and its reply leaves no referrer key.
        assertEquals(1, StubServers.requests("/c/o/").size());
        assertFalse(sdk.contains("referrer"));
    }

    @Test
    public void r3_fingerprintReferrerThanksTheNewUser() throws Exception {
        ReferralServer.Member m = servers.referral().enrol("asha@example.com", "9000000001", "Asha");
        // The click comes before start, so the SDK finds the referrer by fingerprint instead of a
        // link and records the source finger-print.
        click(m);
        SharedPreferences sdk = start();
        TestSupport.awaitEquals("finger-print", () -> sdk.getString("ir_ref_source", ""));
        TestSupport.await("thank-you message", () -> sdk.contains("thankYouMessage"));
        FragmentActivity screen = screen();
        // The welcome dialog must show the referrer's first name in bold in the HTML loaded into
        // its WebView.
        IxvoRaApi.getInstance(screen).showWelcomeMessage();
        AlertDialog dialog = TestSupport.awaitValue("welcome message", ShadowAlertDialog::getLatestAlertDialog);
        TestSupport.await("invited by Asha", () -> loadedHtml(dialog.getWindow().getDecorView()).contains("invited by <b>Asha</b>"));
    }

    @Test
    public void r4_referralButtonOpensTheSharingScreen() {
        ReferralServer.Member top = servers.referral().enrol("ravi@example.com", "9000000002", "Ravi");
        // With three converts set, the test expects Ravi's leaderboard row to read 30  pts, with
        // two spaces.
        top.converts = 3;
        start();
        HomeActivity home = home("Meena", "9876543210");
        home.findViewById(R.id.ivReferral).performClick();
        // The tap must start the sharing screen directly, which needs the business key to be
        // accepted.
        Activity sharing = TestSupport.next(home);
        assertTrue(sharing instanceof DSSharingScreen);
        TabLayout tabs = TestSupport.awaitValue("tabs", () -> find(sharing.getWindow().getDecorView(), TabLayout.class));
        TestSupport.await("sharing screen texts", () -> TestSupport.texts(sharing).containsAll(java.util.Arrays.asList("REFER and EARN", "Refer & Win", "Rewards", "Leaderboard")));
        // the device's WebView reports the refer page loaded, which hides the screen's spinner
        WebView page = TestSupport.awaitValue("refer page", () -> find(sharing.getWindow().getDecorView(), WebView.class));
        // onPageFinished is called by hand because no page really loads here; the screen hides its
        // spinner only then.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        // Index 2 is the third tab; its rows appear only once the clock runs and the window is
        // laid out again, hence frames with relayout.
        tabs.getTabAt(2).select();
        assertTrue(TestSupport.texts(sharing).toString(), frames(() -> TestSupport.texts(relayout(sharing)).containsAll(java.util.Arrays.asList("Ravi", "30  pts")), TestSupport.WAIT));
        // A request whose path holds referrer- and Ravi's id must also reach the servers.
        assertTrue(frames(() -> !StubServers.requests("referrer-" + top.id).isEmpty(), TestSupport.WAIT));
    }

    @Test
    public void keyRefusedByTheServerSendsTheUserToLogin() {
        // With a key the server refuses and no wait for the SDK's start, the referral icon must
        // lead to login and no member may be created.
        servers.referral().setBusinessKey("another-key");
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        HomeActivity home = home("Meena", "9876543210");
        home.findViewById(R.id.ivReferral).performClick();
        assertTrue(TestSupport.next(home) instanceof SelectLoginSignupActivity);
        assertTrue(servers.referral().members().isEmpty());
    }

    @Test
    public void r5_homeTracksTheInstallOfAReferredUser() throws Exception {
        ReferralServer.Member m = servers.referral().enrol("asha@example.com", "9000000001", "Asha");
        // Clicked before start so the new install is matched to Asha by fingerprint.
        click(m);
        SharedPreferences sdk = start();
        home("Meena", "9876543210");
        // Home alone must report the conversion: Asha's converts reaches 1 and the conversion
        // carries her code as referCode.
        TestSupport.await("conversion", () -> m.converts == 1);
        TestSupport.awaitEquals(m.code, () -> servers.referral().conversions().get(0).get("referCode"));
        TestSupport.await("install tracked", () -> sdk.getBoolean("install_tracked", false));
        JSONObject[] answer = new JSONObject[1];
        IxvoRaApi.getInstance(screen()).ir_TrackingCallbackListener(r -> answer[0] = r);
        // Tracks install again with the same code; the callback's conversion_details must then
        // carry ErrorType "9".
        IxvoRaApi.getInstance(screen()).tracking("install", null, 0, m.code, null);
        TestSupport.awaitValue("tracking callback", () -> answer[0]);
        assertEquals("9", answer[0].getJSONObject("response").getJSONObject("conversion_details").getString("ErrorType"));
    }

    @Test
    public void r6_invitesAreCountedAndTheTimedPopupOpensTheCampaign() {
        start();
        FragmentActivity screen = screen();
        register(screen);
        // The member that register created.
        ReferralServer.Member me = servers.referral().members().get(0);
        IxvoRaApi.getInstance(screen).trackInvite("whatsapp");
        // trackInvite must raise the member's invite count to one.
        TestSupport.await("invite counted", () -> me.invites == 1);
        IxvoRaApi.getInstance(screen).invite("home");
        AlertDialog popup = TestSupport.awaitValue("invite popup", ShadowAlertDialog::getLatestAlertDialog);
        // the campaign's box (login form type 1: head and description), not its raw JSON
        TestSupport.awaitValue("box text", () -> loadedHtml(popup.getWindow().getDecorView()));
        assertTrue(loadedHtml(popup.getWindow().getDecorView()),
                loadedHtml(popup.getWindow().getDecorView()).contains("<h3>Refer & Earn</h3><p>Log in to get your referral link.</p>"));
        // The positive button is titled after the campaign and must open the share screen.
        assertEquals("Refer & Earn", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.next(screen) instanceof ShareScreen);
    }

    @Test
    public void r7_sharingDetailsCarryTheUsersLink() throws Exception {
        start();
        JSONObject[] data = new JSONObject[1];
        // getSharingDetails registers the user and answers with one JSON object.
        IxvoRaApi.getInstance(screen()).getSharingDetails(d -> data[0] = d, "Meena", "", "9876543210", 0);
        TestSupport.awaitValue("sharing details", () -> data[0]);
        String link = ReferralServer.referralLink(servers.referral().members().get(0));
        assertEquals("success", data[0].getString("Authentication"));
        assertEquals(link, data[0].getString("referral_link"));
        // The WhatsApp text must carry the link with r=wa added.
        assertTrue(data[0].getString("whatsapp_shareText"), data[0].getString("whatsapp_shareText").contains(link + "?r=wa"));
    }

    @Test
    public void r7_sharingDetailsOfACampaignWithoutAnInviteMail() throws Exception {
        start();
        // The campaign's inviteMail is removed from the stored settings file after start, so the
        // call below reads a campaign without it.
        java.nio.file.Path widget = RuntimeEnvironment.getApplication().getFileStreamPath("ir_widget_1001.txt").toPath();
        JSONObject settings = new JSONObject(new String(java.nio.file.Files.readAllBytes(widget), "UTF-8"));
        settings.getJSONArray("campaigns").getJSONObject(0).remove("inviteMail");
        java.nio.file.Files.write(widget, settings.toString().getBytes("UTF-8"));
        JSONObject[] data = new JSONObject[1];
        IxvoRaApi.getInstance(screen()).getSharingDetails(d -> data[0] = d, "Meena", "", "9876543210", 0);
        TestSupport.awaitValue("sharing details", () -> data[0]);
        assertEquals("success", data[0].getString("Authentication"));
        assertTrue(data[0].getString("whatsapp_shareText"), data[0].getString("whatsapp_shareText").contains("?r=wa"));
        // The email text must still end with the r=email suffix and a trailing space.
        assertTrue(data[0].getString("email_shareText"), data[0].getString("email_shareText").endsWith("?r=email "));
    }

    /** The device's contacts (stands in for the contacts provider of a phone). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query returns one row, whatever the uri or selection: id 7, Kiran, the phone
            // item type and a number; MatrixCursor.addRow needs one value per column, so a
            // projection of another length than four throws IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{7L, "Kiran", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "9000000009"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void r8_shareButtonsShareTheLinkAndUploadContacts() {
        SharedPreferences sdk = start();
        Application app = RuntimeEnvironment.getApplication();
        // Both packages are made installed so the SDK offers a WhatsApp button and finds a
        // contacts provider; the permission and the Contacts provider under the contacts authority
        // follow.
        for (String pkg : new String[]{"com.whatsapp", "com.android.providers.contacts"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FragmentActivity screen = screen();
        View[] grid = new View[1];
        IxvoRaApi.getInstance(screen).ShareBtnView(v -> grid[0] = v, 0);
        // the buttons come first; the user's link follows from the loader, which ends once it has handed it on
        TestSupport.await("share buttons and the user's link", () -> grid[0] != null && sdk.getBoolean("UserFileWritten", false)
                && !screen.getSupportLoaderManager().hasRunningLoaders());
        // The grid is attached to the screen so its buttons start activities from it.
        screen.setContentView(grid[0]);
        List<ImageView> icons = new java.util.ArrayList<>();
        collect(grid[0], icons);
        // Two clickable icons are expected; clicking both shares the link and uploads the contact
        // Kiran.
        assertEquals(2, icons.size());
        for (ImageView icon : icons) icon.performClick();
        TestSupport.await("contacts uploaded", () -> servers.referral().importedContacts().get(0).contains("Kiran"));
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; the link
        // with r=wa is the second line of its text.
        Intent shared = TestSupport.started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ReferralServer.referralLink(servers.referral().members().get(0)) + "?r=wa",
                shared.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
    }

    /**
     * Collects depth first every ImageView with a click listener, root included; other views only
     * pass the walk on to their children.
     */
    static void collect(View v, List<ImageView> out) {
        if (v instanceof ImageView && v.hasOnClickListeners()) out.add((ImageView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void r9_inlineButtonLogsInThenShowsTheShareScreen() {
        start();
        FragmentActivity screen = screen();
        // Without a registered user the inline button must open the login screen.
        IxvoRaApi.getInstance(screen).inline_btn(0);
        Activity login = TestSupport.next(screen);
        assertTrue(login instanceof CampaignLogin);
        // The form is the parent of the first EditText; its EditTexts in child order are name then
        // phone, and its last child is the submit button.
        ViewGroup form = (ViewGroup) TestSupport.awaitValue("login form", () -> find(login.getWindow().getDecorView(), EditText.class)).getParent();
        List<EditText> fields = new java.util.ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) if (form.getChildAt(i) instanceof EditText) fields.add((EditText) form.getChildAt(i));
        fields.get(0).setText("Meena");
        fields.get(1).setText("9876543210");
        form.getChildAt(form.getChildCount() - 1).performClick();
        Activity share = TestSupport.next(login);
        assertTrue(share instanceof ShareScreen);
        String link = ReferralServer.referralLink(servers.referral().members().get(0));
        // After login the share screen must show the new member's link as text.
        TestSupport.await("referral link shown", () -> TestSupport.texts(share).contains(link));
    }

    @Test
    public void r10_termsPopupAndCloseButton() {
        start();
        FragmentActivity screen = screen();
        IxvoRaApi.getInstance(screen).showPopup("tnc", 0);
        AlertDialog terms = TestSupport.awaitValue("terms popup", ShadowAlertDialog::getLatestAlertDialog);
        // The terms popup renders its text as HTML in a WebView.
        TestSupport.await("terms text", () -> loadedHtml(terms.getWindow().getDecorView()).contains("One reward per new device"));
        register(screen);
        boolean[] closed = new boolean[1];
        // The close listener is set before the screen opens; tapping Back must both call it and
        // finish the sharing screen.
        IxvoRaApi.getInstance(screen).closeButtonListener(() -> closed[0] = true);
        IxvoRaApi.getInstance(screen).customSharingScreen(0);
        Activity sharing = TestSupport.next(screen);
        assertTrue(frames(() -> TestSupport.texts(sharing).contains("Back"), TestSupport.WAIT));
        clickText(sharing.getWindow().getDecorView(), "Back");
        TestSupport.await("closed", () -> closed[0] && sharing.isFinishing());
    }

    @Test
    public void sharingScreenComesBackAfterRotation() {
        start();
        FragmentActivity screen = screen();
        register(screen);
        IxvoRaApi.getInstance(screen).customSharingScreen(0);
        // The intent the SDK started is built into a controller the test holds, so recreate() can
        // rebuild the same screen.
        org.robolectric.android.controller.ActivityController<DSSharingScreen> sharing =
                Robolectric.buildActivity(DSSharingScreen.class, TestSupport.started(screen)).setup();
        TestSupport.awaitValue("refer page", () -> find(sharing.get().getWindow().getDecorView(), WebView.class));
        // the system recreates the screen and its pages (rotation)
        sharing.recreate();
        // After recreate the screen must build its page again.
        TestSupport.awaitValue("refer page after rotation", () -> find(sharing.get().getWindow().getDecorView(), WebView.class));
    }

    /**
     * Matches a TextView whose text equals text exactly and clicks the nearest view, itself or an
     * ancestor, with a click listener, since labels such as Back sit in a clickable layout; false
     * if nothing matched or the click returned false, and the search then goes on with later
     * siblings.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p.performClick();
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void r11_bannerInfoIsStoredForTheSharingScreen() {
        SharedPreferences sdk = start();
        // The banner image and texts for the sharing screen must be stored from the settings
        // during start.
        TestSupport.await("banner", () -> !sdk.getString("banner_img", "").isEmpty());
        TestSupport.awaitEquals("Invite friends to News Portal", () -> sdk.getString("rewards_msg_one", ""));
        TestSupport.awaitEquals("Top referrers this month", () -> sdk.getString("leaderboard_heading_text", ""));
    }
}
