package com.pelsavio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.EmailComposerActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.NotificationHubActivity;
import com.pelsavio.app.activity.SearchActivity;
import com.pelsavio.app.activity.SettingsActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.firebase.MyFirebaseMessagingService;
import com.pelsavio.app.listener.ActionReceiver;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static com.pelsavio.app.ProfileJobsTest.byText;
import static com.pelsavio.app.ProfileJobsTest.dialog;
import static com.pelsavio.app.ProfileJobsTest.signIn;
import static com.pelsavio.app.ProfileJobsTest.start;
import static com.pelsavio.app.TestSupport.text;
import static com.pelsavio.app.ProfileJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other jobs: O1 search, O2 notification hub, O3 settings, O4 web pages, O5 push, O6 rate prompt, O7 analytics, O8 referrer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class OtherJobsTest {

    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    @Test
    public void searchFromPopularThenByNameShowsFreshTabs() {
        signIn(2);
        synchronized (FirebaseAnalytics.EVENTS) {
            FirebaseAnalytics.EVENTS.clear();
        }
        SearchActivity a = start(SearchActivity.class, new Intent());
        EditText bar = a.findViewById(R.id.searchBar);
        bar.performClick();
        assertTrue(until(() -> byText(a.findViewById(R.id.popularSearchRecyclerView), "Holkar Stadium to host two league matches") != null, 10000));
        ((RecyclerView) a.findViewById(R.id.popularSearchRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(until(() -> byText(ProfileJobsTest.tab(a, 0), "Holkar Stadium to host two league matches") != null, 10000));
        assertTrue(byText(a.findViewById(R.id.profileTabs), "People") != null);
        int searches = StubServers.requests("v1/search/schema").size();
        bar.setText("");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> false, 300);
        assertEquals(searches, StubServers.requests("v1/search/schema").size());
        bar.setText("Ravi");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> byText(ProfileJobsTest.tab(a, 2), "Ravi Sharma") != null, 10000));
        assertNull(byText(ProfileJobsTest.tab(a, 0), "Holkar Stadium to host two league matches"));
        assertEquals("Videos", ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.profileTabs)).getTabAt(1).getText().toString());
        boolean searched = false;
        for (Pair<String, Bundle> e : new ArrayList<>(FirebaseAnalytics.EVENTS)) {
            assertTrue(e.first, e.first.matches("[A-Za-z][A-Za-z0-9_]*"));
            searched |= e.first.equals(FirebaseAnalytics.Event.SEARCH) && "Ravi".equals(e.second.getString(FirebaseAnalytics.Param.SEARCH_TERM));
        }
        assertTrue(searched);
        assertTrue(FirebaseAnalytics.currentScreen.startsWith("Search"));
    }

    @Test
    public void notificationHubListsCityNotificationsAndOpensOne() {
        signIn(2);
        NotificationHubActivity a = start(NotificationHubActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        assertTrue(until(() -> byText(list, "Election guide") != null, 5000));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardviewNotification).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleConsumptionActivity.class.getName(), open.getComponent().getClassName());
        StubServers.stop();
        try {
            NotificationHubActivity offline = start(NotificationHubActivity.class, new Intent());
            assertTrue(until(() -> offline.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                    && "Server error, please try again".equals(text(offline, R.id.tvError)), 15000));
        } finally {
            StubServers.start();
        }
    }

    private static void touchAndClick(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.performClick();
    }

    @Test
    public void settingsSwitchShareRateFeedbackAndPushObeysSwitch() {
        SharedPreferenceManager prefs = signIn(2);
        SettingsActivity a = start(SettingsActivity.class, new Intent());
        SwitchCompat sw = a.findViewById(R.id.switchNotification);
        assertTrue(sw.isChecked());
        touchAndClick(sw);
        assertFalse(prefs.getBoolean("notification_state", true));
        assertFalse(((SwitchCompat) start(SettingsActivity.class, new Intent()).findViewById(R.id.switchNotification)).isChecked());
        assertTrue(push(bundle("notification_category", "news", "title", "Lake news", "news_id", "101", "is_video", "0")).isEmpty());
        a.findViewById(R.id.share_app_layout).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) != null ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.newsportal.example/app"));
        a.findViewById(R.id.rate_us_layout).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().endsWith("id=com.pelsavio.app"));
        a.findViewById(R.id.feedback_layout).performClick();
        Intent feedback = shadowOf(a).getNextStartedActivity();
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT) != null ? feedback.getParcelableExtra(Intent.EXTRA_INTENT) : feedback;
        assertEquals("feedback@newsportal.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void policyPageOpensFromSettingsWithServerText() {
        signIn(2);
        SettingsActivity a = start(SettingsActivity.class, new Intent());
        a.findViewById(R.id.privacy_layout).performClick();
        Activity web = TestSupport.next(a);
        assertTrue(until(() -> "Privacy Policy".equals(text(web, R.id.screenName)), 10000));
        assertEquals(View.GONE, web.findViewById(R.id.tvError).getVisibility());
    }

    static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Delivers a push message as the messaging stand-in does; the notifications shown after it. */
    static List<Notification> push(Bundle data) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(nm).getAllNotifications();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(data);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        until(() -> shadowOf(nm).size() > before.size(), 3000);
        List<Notification> added = new ArrayList<>(shadowOf(nm).getAllNotifications());
        added.removeAll(before);
        return added;
    }

    private static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOfEachCategoryLeadToTheirScreens() throws Exception {
        SharedPreferenceManager prefs = signIn(2);
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-abc");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        assertTrue(until(() -> "fcm-abc".equals(prefs.getString("fcm_token", "")), 3000));
        Notification news = push(bundle("notification_category", "news", "title", "Lake news", "body", "Thousands joined", "news_id", "101", "is_video", "0")).get(0);
        assertEquals("Lake news", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ArticleConsumptionActivity.class.getName(), target(news).getComponent().getClassName());
        assertEquals(VideoConsumptionActivity.class.getName(),
                target(push(bundle("notification_category", "video", "news_id", "104", "is_video", "1")).get(0)).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), target(push(bundle("notification_category", "product_updates", "title", "New")).get(0)).getComponent().getClassName());
        assertEquals("https://www.newsportal.example/elections",
                target(push(bundle("notification_category", "external_links", "external_link", "https://www.newsportal.example/elections")).get(0)).getDataString());
        for (String category : new String[]{"user_post", "unblocked", "user_verified"}) {
            assertEquals(UserProfileActivity.class.getName(), target(push(bundle("notification_category", category, "title", category)).get(0)).getComponent().getClassName());
        }
        Notification other = push(bundle("notification_category", "poll_results", "title", "Something new")).get(0);
        assertEquals("Something new", other.extras.getString(Notification.EXTRA_TITLE));
        assertNull(other.contentIntent);

        Notification blocked = push(bundle("notification_category", "blocked", "title", "Your account is blocked")).get(0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent contact = shadowOf(blocked.actions[1].actionIntent).getSavedIntent();
        EmailComposerActivity mail = Robolectric.buildActivity(EmailComposerActivity.class, contact).setup().get();
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals("feedback@newsportal.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        assertTrue(mail.isFinishing());
        Notification again = push(bundle("notification_category", "blocked", "title", "Your account is blocked")).get(0);
        int shown = shadowOf(nm).size();
        new ActionReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(again.actions[0].actionIntent).getSavedIntent());
        assertEquals(shown - 1, shadowOf(nm).size());
    }

    @Test
    public void ratePromptAfterUploadsNotNowResetsYesOpensStoreOnce() {
        SharedPreferenceManager prefs = signIn(2);
        SettingsActivity a = start(SettingsActivity.class, new Intent());
        prefs.saveInt("content_upload_counter", 9);
        a.sendBroadcast(new Intent("com.rate.app"));
        until(() -> false, 300);
        dialog().findViewById(R.id.not_now_text).performClick();
        assertEquals(0, prefs.getInt("content_upload_counter", -1));
        prefs.saveInt("user_action_counter", 51);
        a.sendBroadcast(new Intent("com.rate.app"));
        until(() -> false, 300);
        dialog().cancel();
        until(() -> false, 300);
        assertEquals(0, prefs.getInt("user_action_counter", -1));
        prefs.saveBoolean("installation_criteria", true);
        a.sendBroadcast(new Intent("com.rate.app"));
        until(() -> false, 300);
        assertEquals("Rate now\uD83D\uDC4D", ((android.widget.TextView) dialog().findViewById(R.id.yes_text)).getText().toString());
        dialog().findViewById(R.id.yes_text).performClick();
        assertEquals("market://details?id=com.pelsavio.app", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("never_show_rate_us_dialog", false));
        prefs.saveInt("content_upload_counter", 20);
        a.sendBroadcast(new Intent("com.rate.app"));
        until(() -> false, 300);
        assertFalse(dialog().isShowing());
    }

    /** Plays the Play Store's install-referrer service for the real referrer client. */
    static class PlayStore extends IGetInstallReferrerService.Stub {
        @Override
        public Bundle c(Bundle request) {
            Bundle b = new Bundle();
            b.putString("install_referrer", "utm_source=news%20letter&utm_medium=email&utm_term&utm_campaign=launch");
            return b;
        }
    }

    @Test
    public void installReferrerFromSplashRecordsUtmCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ServiceInfo info = new ServiceInfo();
        info.packageName = service.getPackageName();
        info.name = service.getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new PlayStore());
        SharedPreferenceManager prefs = signIn(2);
        assertTrue(until(() -> "launch".equals(prefs.getString("app_install_utm_campaign_name", "")), 10000));
        assertEquals("news letter", prefs.getString("app_install_utm_source", ""));
        assertEquals("email", FirebaseAnalytics.USER_PROPERTIES.get("user_utm_medium"));
        assertEquals("not_set", FirebaseAnalytics.USER_PROPERTIES.get("user_utm_term"));
    }
}
