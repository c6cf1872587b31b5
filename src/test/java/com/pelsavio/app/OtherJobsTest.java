/*
 * Robolectric tests drive the search, notification hub, settings, policy page, push, rate prompt
 * and install-referrer flows against stub servers, each test under a fresh rule-made process. Most
 * tests sign a user in through ProfileJobsTest.signIn, start a screen with start, and then poll
 * the screen with until, await, awaitValue or awaitEquals (lookups often wrapped in ticking) until
 * the asynchronous replies have landed. Push messages go through push, which starts
 * MyFirebaseMessagingService with a messaging intent and returns only the notifications added by
 * that message. Analytics checks read the static FirebaseAnalytics.EVENTS and USER_PROPERTIES only
 * while holding that collection's own lock.
 */
package com.pelsavio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static com.pelsavio.app.ProfileJobsTest.byText;
import static com.pelsavio.app.ProfileJobsTest.dialog;
import static com.pelsavio.app.ProfileJobsTest.dialogView;
import static com.pelsavio.app.ProfileJobsTest.signIn;
import static com.pelsavio.app.ProfileJobsTest.start;
import static com.pelsavio.app.ProfileJobsTest.ticking;
import static com.pelsavio.app.TestSupport.text;
import static com.pelsavio.app.ProfileJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
        // Events logged while signing in (the splash) are dropped here, so the checks at the end
        // only see what this search screen logged; the lock is the same one searched and the later
        // copy take.
        synchronized (FirebaseAnalytics.EVENTS) {
            FirebaseAnalytics.EVENTS.clear();
        }
        SearchActivity a = start(SearchActivity.class, new Intent());
        EditText bar = a.findViewById(R.id.searchBar);
        bar.performClick();
        RecyclerView popular = a.findViewById(R.id.popularSearchRecyclerView);
        assertTrue(until(() -> byText(popular, "Holkar Stadium to host two league matches") != null, TestSupport.WAIT));
        // The first popular row only exists once the adapter has bound it; awaitValue keeps asking
        // until the lookup yields a view, then the tap opens the search for that row's text.
        TestSupport.awaitValue("no popular search row", ticking(() -> popular.findViewHolderForAdapterPosition(0).itemView)).performClick();
        assertTrue(until(() -> byText(ProfileJobsTest.tab(a, 0), "Holkar Stadium to host two league matches") != null, TestSupport.WAIT));
        assertTrue(until(() -> byText(a.findViewById(R.id.profileTabs), "People") != null, TestSupport.WAIT));
        // The request count is taken after the first search has filled its tabs, so the two checks
        // below can tell that the empty search sent nothing and Ravi's search sent exactly one.
        int searches = StubServers.requests("v1/search/schema").size();
        bar.setText("");
        // IME_ACTION_SEARCH is what the keyboard's search key hands to the field's editor-action
        // listener.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Handled: the screen logs the (empty) search it was asked for, and it would send the request right then.
        assertTrue(until(() -> searched(""), TestSupport.WAIT));
        // Equality here means the empty search stopped before its request, since the event above
        // is logged just before the request would go out.
        assertEquals(searches, StubServers.requests("v1/search/schema").size());
        bar.setText("Ravi");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> byText(ProfileJobsTest.tab(a, 2), "Ravi Sharma") != null, TestSupport.WAIT));
        // Only Ravi's search reached the server, none for the empty one.
        assertEquals(searches + 1, StubServers.requests("v1/search/schema").size());
        // The posts tab has shown its result for Ravi (no posts), without the earlier search's post.
        assertTrue(until(() -> byText(ProfileJobsTest.tab(a, 0), "No data available") != null, TestSupport.WAIT));
        assertNull(byText(ProfileJobsTest.tab(a, 0), "Holkar Stadium to host two league matches"));
        // After the second search the tab at index 1 is titled Videos again.
        TestSupport.awaitEquals("Videos", ticking(() -> ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.profileTabs)).getTabAt(1).getText().toString()));
        boolean searched = false;
        List<Pair<String, Bundle>> events;
        synchronized (FirebaseAnalytics.EVENTS) {
            // The events are copied under the lock and checked outside it, so asserting never
            // holds the lock.
            events = new ArrayList<>(FirebaseAnalytics.EVENTS);
        }
        for (Pair<String, Bundle> e : events) {
            // Every logged event name must start with a letter and continue with letters, digits
            // or underscores; "search" passes, "search-term" would fail with the name as the
            // message.
            assertTrue(e.first, e.first.matches("[A-Za-z][A-Za-z0-9_]*"));
            // The |= keeps searched true once any SEARCH event carries the term Ravi.
            searched |= e.first.equals(FirebaseAnalytics.Event.SEARCH) && "Ravi".equals(e.second.getString(FirebaseAnalytics.Param.SEARCH_TERM));
        }
        assertTrue(searched);
        assertTrue(FirebaseAnalytics.currentScreen.startsWith("Search"));
    }

    /** Whether the analytics stand-in got a search event for this term. */
    private static boolean searched(String term) {
        // The loop holds the list's lock so no event is added while it is walked; a SEARCH event
        // with no term param gives getString null, which never equals the term, so searched("")
        // needs an explicitly empty term.
        synchronized (FirebaseAnalytics.EVENTS) {
            for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
                if (e.first.equals(FirebaseAnalytics.Event.SEARCH) && term.equals(e.second.getString(FirebaseAnalytics.Param.SEARCH_TERM))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void notificationHubListsCityNotificationsAndOpensOne() {
        signIn(2);
        NotificationHubActivity a = start(NotificationHubActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter is null until the screen has a reply, counted as 0 rows; the wait passes
        // only at exactly 3 notifications.
        TestSupport.awaitEquals(3, ticking(() -> list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        assertTrue(until(() -> byText(list, "Election guide") != null, TestSupport.WAIT));
        TestSupport.awaitEquals(View.GONE, ticking(() -> a.findViewById(R.id.progressBar).getVisibility()));
        View card = TestSupport.awaitValue("no first notification card", ticking(() ->
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardviewNotification)));
        card.performClick();
        // started returns the intent the card's tap launched, which must target the article
        // screen.
        Intent open = TestSupport.started(a);
        assertEquals(ArticleConsumptionActivity.class.getName(), open.getComponent().getClassName());
        // With the servers stopped the second hub screen's request fails; finally restarts them
        // even when the assertion throws, so the rest of the run finds them up.
        StubServers.stop();
        try {
            NotificationHubActivity offline = start(NotificationHubActivity.class, new Intent());
            // Both must hold together: the spinner no longer visible and the error text shown.
            assertTrue(until(() -> offline.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                    && "Server error, please try again".equals(text(offline, R.id.tvError)), TestSupport.WAIT));
        } finally {
            StubServers.start();
        }
    }

    /**
     * A down event at point (1, 1), with down and event times both set to now, reaches the view
     * before performClick fires its click.
     */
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
        // The switch starts checked for a new sign-in.
        TestSupport.awaitEquals(true, sw::isChecked);
        touchAndClick(sw);
        // The default is true, so this wait ends only when false has really been stored.
        TestSupport.awaitEquals(false, () -> prefs.getBoolean("notification_state", true));
        // A fresh settings screen reads the stored state, which shows the toggle was persisted and
        // not just drawn.
        SwitchCompat reopened = start(SettingsActivity.class, new Intent()).findViewById(R.id.switchNotification);
        TestSupport.awaitEquals(false, reopened::isChecked);
        // With notifications switched off a news push adds no notification.
        assertTrue(push(bundle("notification_category", "news", "title", "Lake news", "news_id", "101", "is_video", "0")).isEmpty());
        a.findViewById(R.id.share_app_layout).performClick();
        Intent share = TestSupport.started(a);
        // The share may come wrapped in a chooser, whose EXTRA_INTENT holds the real share intent;
        // without one the intent itself is checked.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) != null ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.newsportal.example/app"));
        a.findViewById(R.id.rate_us_layout).performClick();
        assertTrue(TestSupport.started(a).getData().toString().endsWith("id=com.pelsavio.app"));
        a.findViewById(R.id.feedback_layout).performClick();
        Intent feedback = TestSupport.started(a);
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT) != null ? feedback.getParcelableExtra(Intent.EXTRA_INTENT) : feedback;
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals("feedback@newsportal.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void policyPageOpensFromSettingsWithServerText() {
        signIn(2);
        SettingsActivity a = start(SettingsActivity.class, new Intent());
        a.findViewById(R.id.privacy_layout).performClick();
        Activity web = TestSupport.next(a);
        TestSupport.awaitEquals("Privacy Policy", ticking(() -> text(web, R.id.screenName)));
        assertEquals(View.GONE, web.findViewById(R.id.tvError).getVisibility());
        WebView page = web.findViewById(R.id.webView);
        // The policy text reaches the WebView through loadDataWithBaseURL, so the server's wording
        // shows up in that call's data.
        assertTrue(until(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("We never sell your data."), TestSupport.WAIT));
    }

    /**
     * Arguments pair up as key then value: bundle("a", "1", "b", "2") gives a=1 and b=2; an odd
     * count reads past the array's end and throws.
     */
    static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /**
     * Delivers a push message as the messaging stand-in does; the notifications shown after it. The stand-in hands the
     * message to the service on its own thread and stops itself once the service is done with it.
     */
    static List<Notification> push(Bundle data) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications already shown are snapshotted so the message's own ones can be told
        // apart afterwards.
        List<Notification> before = shadowOf(nm).getAllNotifications();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(data);
        // Flags 0 and start id 1 go to onStartCommand, which passes the intent on to the service.
        Service service = Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).get();
        // The service handles the message on another thread; stopping itself is the signal that
        // the handling is done.
        TestSupport.await("the push message was not handled", () -> shadowOf(service).isStoppedBySelf());
        List<Notification> added = new ArrayList<>(shadowOf(nm).getAllNotifications());
        // removeAll drops every notification that was already there, leaving only those this
        // message added.
        added.removeAll(before);
        return added;
    }

    private static Intent target(Notification n) {
        // The saved intent is the one the PendingIntent was built from, so its component or data
        // tells which screen a tap would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOfEachCategoryLeadToTheirScreens() throws Exception {
        SharedPreferenceManager prefs = signIn(2);
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-abc");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        // The new-token intent must end with the token written to preferences as fcm_token.
        TestSupport.awaitEquals("fcm-abc", () -> prefs.getString("fcm_token", ""));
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
        // A category with no screen of its own, poll_results here, still shows its title but gets
        // no content intent, so a tap opens nothing.
        Notification other = push(bundle("notification_category", "poll_results", "title", "Something new")).get(0);
        assertEquals("Something new", other.extras.getString(Notification.EXTRA_TITLE));
        assertNull(other.contentIntent);

        Notification blocked = push(bundle("notification_category", "blocked", "title", "Your account is blocked")).get(0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The blocked notification's second action carries the intent that starts the mail screen.
        Intent contact = shadowOf(blocked.actions[1].actionIntent).getSavedIntent();
        EmailComposerActivity mail = Robolectric.buildActivity(EmailComposerActivity.class, contact).setup().get();
        Intent chooser = TestSupport.started(mail);
        assertEquals("feedback@newsportal.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        // The mail screen finishes itself once it has launched the chooser.
        TestSupport.await("the mail screen did not close", mail::isFinishing);
        Notification again = push(bundle("notification_category", "blocked", "title", "Your account is blocked")).get(0);
        // The count is taken before the first action is handled, so a drop of exactly one shows
        // that this action dismissed one notification.
        int shown = shadowOf(nm).size();
        new ActionReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(again.actions[0].actionIntent).getSavedIntent());
        TestSupport.awaitEquals(shown - 1, () -> shadowOf(nm).size());
    }

    @Test
    public void ratePromptAfterUploadsNotNowResetsYesOpensStoreOnce() {
        SharedPreferenceManager prefs = signIn(2);
        SettingsActivity a = start(SettingsActivity.class, new Intent());
        // With the upload counter at 9 the broadcast brings up the prompt, and Not now then resets
        // that counter to 0.
        prefs.saveInt("content_upload_counter", 9);
        a.sendBroadcast(new Intent("com.rate.app"));
        dialogView(R.id.not_now_text).performClick();
        TestSupport.awaitEquals(0, () -> prefs.getInt("content_upload_counter", -1));
        // An action counter of 51 brings the prompt back; cancelling it resets the action counter
        // to 0 as well.
        prefs.saveInt("user_action_counter", 51);
        a.sendBroadcast(new Intent("com.rate.app"));
        dialogView(R.id.not_now_text); // the prompt shows again
        dialog().cancel();
        TestSupport.awaitEquals(0, () -> prefs.getInt("user_action_counter", -1));
        // With installation_criteria set the prompt offers its rate button, checked by its text.
        prefs.saveBoolean("installation_criteria", true);
        a.sendBroadcast(new Intent("com.rate.app"));
        TestSupport.awaitEquals("Rate now\uD83D\uDC4D", ticking(() -> ProfileJobsTest.dialogText(R.id.yes_text)));
        Dialog rate = dialog();
        rate.findViewById(R.id.yes_text).performClick();
        // Rate now opens the store listing for the app's package and stores
        // never_show_rate_us_dialog as true.
        assertEquals("market://details?id=com.pelsavio.app", TestSupport.started(a).getDataString());
        TestSupport.awaitEquals(true, () -> prefs.getBoolean("never_show_rate_us_dialog", false));
        prefs.saveInt("content_upload_counter", 20);
        a.sendBroadcast(new Intent("com.rate.app"));
        // Handled: the broadcast counts the upload before it decides on the prompt.
        assertTrue(until(() -> prefs.getInt("content_upload_counter", -1) > 20, TestSupport.WAIT));
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertFalse(rate.isShowing());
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
        // The store package, its service, an intent filter for the bind action and the binding
        // itself are registered, so the referrer client's bindService reaches a PlayStore
        // instance.
        shadowOf(app.getPackageManager()).installPackage(store);
        ServiceInfo info = new ServiceInfo();
        info.packageName = service.getPackageName();
        info.name = service.getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new PlayStore());
        // Signing in runs the splash screen, which queries the referrer; its waits check the
        // decoded values: news%20letter becomes news letter, and the valueless utm_term is
        // recorded as not_set.
        SharedPreferenceManager prefs = signIn(2);
        TestSupport.awaitEquals("launch", () -> prefs.getString("app_install_utm_campaign_name", ""));
        TestSupport.awaitEquals("news letter", () -> prefs.getString("app_install_utm_source", ""));
        TestSupport.awaitEquals("email", () -> userProperty("user_utm_medium"));
        TestSupport.awaitEquals("not_set", () -> userProperty("user_utm_term"));
    }

    private static String userProperty(String name) {
        // The property map is read under its own lock, the same object used as the lock for
        // analytics reads in this class.
        synchronized (FirebaseAnalytics.USER_PROPERTIES) {
            return FirebaseAnalytics.USER_PROPERTIES.get(name);
        }
    }
}
