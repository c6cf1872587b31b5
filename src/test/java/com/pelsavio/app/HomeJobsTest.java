/*
 * Robolectric tests that drive the home screen end to end against stub servers. Each test seeds
 * the shared preferences as a signed-up returning user, launches the splash screen, waits for it
 * to store a token and open Home, then clicks through views and checks started intents, shown
 * dialogs, toasts, screen texts and the requests the stubs recorded. Helpers find rows, views and
 * dialog texts through TestSupport's waiting calls, so assertions hold once the app's asynchronous
 * work has landed. Several tests change stub articles or preferences before acting, so what the
 * screens show can be traced back to that data.
 */
package com.pelsavio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.CitySelectionActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.VideoListingActivity;
import com.pelsavio.app.customview.YViewPager;
import com.pelsavio.app.fragment.HomeFragment;
import com.pelsavio.app.model.common.ContentData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelsavio.app.fragment.AllNewsFragment;
import com.pelsavio.app.fragment.JoshListingFragment;
import com.pelsavio.app.fragment.VideosFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

import okhttp3.Dispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens are laid out on a 400dp by 2400dp display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeJobsTest {

    /**
     * JUnit applies both rule fields around every test method, so each test runs with the stub
     * servers and the process rule from TestSupport.newProcess.
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /** A returning user of Bhopal (the keys sign-up leaves), started from the launcher: the splash opens Home. */
    static HomeActivity startHome(int userId) {
        // The no-op Runnable keeps all the default preferences below unchanged.
        return startHome(userId, () -> { });
    }

    /**
     * more runs after every default is written, so a caller can override any of them, as the
     * selected state and city tests do.
     */
    static HomeActivity startHome(int userId, Runnable more) {
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Both tokens are cleared so the auth_token wait below can only succeed once the splash
        // has stored a fresh one.
        for (String k : new String[]{"auth_token", "unanymous_auth"}) p.clearDataWithKey(k);
        p.saveBoolean("first_launch", false);
        p.saveBoolean("first_launch_welcome", false);
        p.saveBoolean("app_updated_1.63", true);
        p.saveBoolean("user_walkthrough_status", true);
        p.saveInt("user_id", userId);
        p.saveString("user_sign_up", "signup_complete");
        // A login time of now; resumeChecksAndCreateChooser overrides it to six days earlier to
        // get the rate prompt.
        p.saveLong("applogindate", System.currentTimeMillis());
        TestSupport.chooseBhopal(p);
        // A cached city list holding one city; goneStateOrCityAsksToChooseAgain watches this key
        // being rewritten by Home's region check.
        p.saveString("region_asset_list", "{\"assets\":[{\"city_name_hindi\":\"Bhopal\",\"slug\":\"bhopal\",\"id\":\"11\"}]}");
        p.saveBoolean("installation_criteria", false);
        // Both counters start from zero on every start.
        p.saveInt("app_launch_counter", 0);
        p.saveInt("user_action_counter", 0);
        more.run();
        // setup takes the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the token is the last link of the splash's chain (config, languages, strings, token)
        TestSupport.await("the splash got no token", () -> p.exists("auth_token"));
        // the splash stays 1.5 s (on the looper's clock) before it opens Home
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The cast fails with ClassCastException if the splash started anything other than
        // HomeActivity.
        return (HomeActivity) TestSupport.next(splash);
    }

    static Intent started(Activity a) {
        return TestSupport.started(a);
    }

    /**
     * Implicit intents, such as a share or a store link, have no component, so their action is
     * returned instead.
     */
    static String startedName(Activity a) {
        Intent i = started(a);
        return i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getShortClassName();
    }

    /**
     * Looks only at the latest dialog; when two prompts show together, shownDialogTexts sees both.
     */
    static List<String> dialogTexts() {
        Dialog d = TestSupport.awaitValue("no dialog shown", ShadowDialog::getLatestDialog);
        return TestSupport.texts(d.getWindow().getDecorView());
    }

    /** The texts of every dialog shown so far. */
    private static List<String> shownDialogTexts() {
        // Needed where an update prompt and a rate prompt show together and the latest dialog
        // hides the other one.
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) shown.addAll(TestSupport.texts(d.getWindow().getDecorView()));
        return shown;
    }

    /** The row view (child of a RecyclerView) that shows the given text, once the list shows it. */
    static View row(View root, String text) {
        return TestSupport.awaitValue("no row shows " + text, () -> rowOf(root, text));
    }

    /**
     * Depth-first search in child order that returns the first exact text match; the matched
     * TextView must sit inside a RecyclerView for the climb to stop at that list's direct child.
     */
    private static View rowOf(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A request matches when every part occurs in its body text followed by its query; with no
     * parts, any request to the path matches. Example: "slug=sports&city=bhopal&state_id=1" must
     * appear as one substring, whereas passing "slug=sports" and "city=indore" separately matches
     * them in any order.
     */
    static boolean sent(String path, String... parts) {
        for (StubServers.Request r : StubServers.requests(path)) {
            boolean all = true;
            for (String part : parts) all &= (r.bodyText() + r.query).contains(part);
            if (all) return true;
        }
        return false;
    }

    static void positive(Dialog d) {
        // getButton returns null until the dialog is shown, hence the wait; the cast means only
        // androidx AlertDialogs can be passed.
        TestSupport.awaitValue("the dialog has no positive button", () -> ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        TestSupport.idleUntil(() -> true, 0);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // The failure message names the missing id by its resource entry name.
        TestSupport.<View>awaitValue("no view " + root.getResources().getResourceEntryName(id), () -> root.findViewById(id)).performClick();
        TestSupport.idleUntil(() -> true, 0);
    }

    /** H1: bottom navigation switches feeds and opens the profile; the toolbar opens its screens; back and exit. */
    @Test
    public void homeShellNavigatesAndExits() {
        HomeActivity home = startHome(2);
        TestSupport.awaitEquals("Bhopal", () -> TestSupport.text(home, R.id.tvCity));
        // Setting the selected item runs the navigation listener just like a tap on the tab.
        home.getNavigation().setSelectedItemId(R.id.navigation_explore);
        TestSupport.await("the Josh feed did not open", () -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof JoshListingFragment);
        // the Home tab's pages left with it: none keeps running behind the Josh feed
        for (Fragment f : home.getSupportFragmentManager().getFragments()) assertFalse(f instanceof HomeFragment);
        // Back from the Josh tab returns to the feed instead of prompting to exit.
        home.onBackPressed();
        TestSupport.await("back did not bring the feed", () -> TestSupport.texts(home).contains("Upper Lake clean-up drive draws thousands of volunteers"));
        TestSupport.await("the feed tab is not shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AllNewsFragment);

        // The settings tab starts the profile screen rather than switching the fragment.
        home.getNavigation().setSelectedItemId(R.id.navigation_settings);
        Intent profile = started(home);
        assertEquals(".activity.UserProfileActivity", profile.getComponent().getShortClassName());
        assertEquals("from_home", profile.getStringExtra("from_where"));
        click(home, R.id.ivNotification);
        assertEquals(".activity.NotificationHubActivity", startedName(home));
        click(home, R.id.tvCity);
        Intent city = started(home);
        assertEquals(".activity.CitySelectionActivity", city.getComponent().getShortClassName());
        assertEquals("from_home_screen", city.getStringExtra("launch_from"));
        click(home, R.id.iv_menu);
        assertEquals(".activity.SettingsActivity", startedName(home));

        // Back on the feed tab, unlike the Josh tab, shows the exit prompt; its positive button
        // finishes Home.
        home.onBackPressed();
        TestSupport.await("no exit prompt", () -> dialogTexts().contains("Do you want to exit?"));
        positive(ShadowDialog.getLatestDialog());
        TestSupport.await("Home did not close", home::isFinishing);
    }

    /** H2: the header menu's categories follow the feed tab; a tab shows its category's news. */
    @Test
    public void headerMenuTabsShowTheirCategories() {
        HomeActivity home = startHome(2);
        TabLayout tabs = TestSupport.awaitValue("no header menu", () -> home.findViewById(R.id.tabs));
        // Tab titles must match in this exact order, so index 3 below is "Sports" (0 feed, 1
        // Local, 2 Politics, 3 Sports).
        TestSupport.awaitEquals(Arrays.asList("फीड", "Local", "Politics", "Sports", "Business", "Polls & Quiz"), () -> TestSupport.texts(tabs));
        tabs.getTabAt(3).select();
        ViewPager pager = TestSupport.awaitValue("no tab pages", () -> home.findViewById(R.id.view_pager));
        TestSupport.await("the Sports tab shows no Bhopal sports", () -> TestSupport.texts(pager).contains("Bhopal hockey academy selects 20 juniors"));
        // The whole query fragment must appear as one substring, fixing the parameter order.
        TestSupport.await("no Sports listing asked for Bhopal", () -> sent("v1/news/listing", "slug=sports&city=bhopal&state_id=1"));
    }

    /** H3: carousel, banner and category sections with counts; open, share; pull to refresh shows fresh data. */
    @Test
    public void homeFeedShowsSectionsOpensSharesAndRefreshes() throws Exception {
        HomeActivity home = startHome(2);
        RecyclerView feed = TestSupport.awaitValue("no feed", () -> home.findViewById(R.id.home_recyclerView));
        // A count formatted in thousands shows the feed's counts are bound.
        TestSupport.await("the feed shows no counts", () -> TestSupport.texts(feed).contains("2.2K"));
        TestSupport.await("the feed lacks its sections", () -> TestSupport.texts(feed).containsAll(Arrays.asList("Local", "Politics", "Sports", "State assembly passes supplementary budget", "97")));
        ViewPager carousel = TestSupport.awaitValue("no carousel", () -> feed.findViewById(R.id.topsliderviewPager));
        // The carousel must hold exactly five pages.
        TestSupport.awaitEquals(5, () -> carousel.getAdapter().getCount());
        TestSupport.awaitEquals(View.VISIBLE, () -> feed.findViewById(R.id.ivBanner).getVisibility());

        click(row(feed, "Upper Lake clean-up drive draws thousands of volunteers"), R.id.newsTitle);
        Intent article = started(home);
        assertEquals(".activity.ArticleConsumptionActivity", article.getComponent().getShortClassName());
        assertEquals(Integer.valueOf(101), ((ContentData) article.getParcelableExtra("article_list")).getNewsId());
        // 1,520 views: the card hands its count on as it shows it
        assertEquals("1.5K", article.getStringExtra("current_view_count"));
        click(row(feed, "Video: monsoon preparations along the Kolar canal"), R.id.newsImageLayout);
        assertEquals(".activity.VideoConsumptionActivity", startedName(home));

        // Facebook share of the first Local card: counted on the server, counts land on that card only (others
        // liked it meanwhile, so the reply's counts show on the card once the reply is handled)
        servers.news().article(101).addProperty("likes", 90);
        click(row(feed, "Upper Lake clean-up drive draws thousands of volunteers"), R.id.ivFb);
        TestSupport.await("no Facebook share sent for 101", () -> sent("v1/news/actions/set", "fb_share", "101"));
        // The stub's share count for article 101 must reach 13 after the share.
        TestSupport.awaitEquals(13, () -> servers.news().article(101).get("fb").getAsInt());
        TestSupport.awaitEquals("90", () -> ((TextView) row(feed, "Upper Lake clean-up drive draws thousands of volunteers").findViewById(R.id.tvLikeCount)).getText().toString());
        // The second card's like count stays at 39, so the share reply changed only its own card.
        assertEquals("39", ((TextView) row(feed, "Video: monsoon preparations along the Kolar canal").findViewById(R.id.tvLikeCount)).getText().toString());

        // The title is changed on the stub before the refresh, so only a fresh fetch can put it on
        // screen.
        servers.news().article(103).addProperty("title", "Assembly session extended by a week");
        SwipeRefreshLayout swipe = TestSupport.awaitValue("no pull to refresh", () -> home.findViewById(R.id.swipeRefreshLayout));
        // setRefreshing(true) only shows the spinner and never calls the listener, so the listener
        // is read from the private mListener field and called directly; a missing field throws out
        // of the test.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.await("the refresh brought no fresh title", () -> TestSupport.texts(feed).contains("Assembly session extended by a week"));
        // The spinner must go away once the refresh has been handled.
        TestSupport.await("the refresh spinner stays", () -> !swipe.isRefreshing());

        // the Upper Lake card's page, opened with the very intent the card started: the count it was handed
        // ("1.5K") is not the server's, so it tells the lists to refresh article 101, and it logs the view.
        // The page asks for the article and counts the view at once, and logs the view event only if the article
        // came back first (as its code says, a view count that comes back first drops the event), so the app's
        // requests go one at a time here and come back in the order they were made.
        Application app = RuntimeEnvironment.getApplication();
        // Old broadcasts and events are cleared so the waits below see only what the article page
        // sends.
        shadowOf(app).clearBroadcastIntents();
        // Synchronized on the list itself, as the check below is, so clearing does not overlap a
        // concurrent write.
        synchronized (FirebaseAnalytics.EVENTS) {
            FirebaseAnalytics.EVENTS.clear();
        }
        Dispatcher network = TestSupport.calls();
        // The previous limit is saved so the finally block can restore it even if a wait fails.
        int parallel = network.getMaxRequests();
        network.setMaxRequests(1);
        try {
            // Robolectric only records started intents, so the article page is built here from the
            // recorded intent.
            Robolectric.buildActivity(ArticleConsumptionActivity.class, article).setup();
            TestSupport.await("no com.update.useraction broadcast for article 101", () -> TestSupport.refreshed(101));
            TestSupport.await("no view event for article 101", () -> {
                synchronized (FirebaseAnalytics.EVENTS) {
                    for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
                        // The event must carry item id "101" and the category "News".
                        if (FirebaseAnalytics.Event.VIEW_ITEM.equals(e.first) && "101".equals(e.second.getString(FirebaseAnalytics.Param.ITEM_ID))
                                && "News".equals(e.second.getString(FirebaseAnalytics.Param.ITEM_CATEGORY))) return true;
                    }
                    return false;
                }
            });
        } finally {
            network.setMaxRequests(parallel);
        }
    }

    /** H4: on resume the version track asks to update; the welcome toast and the rate prompt show; the create chooser. */
    @Test
    public void resumeChecksAndCreateChooser() {
        // The stub server is set to report an update with this message before Home starts.
        servers.news().setBuildVersion("1.0", 2, "Please update to continue");
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        HomeActivity home = startHome(2, () -> {
            p.saveBoolean("first_launch_welcome", true);
            // Six days back is 6 × 86,400,000 = 518,400,000 ms before now.
            p.saveLong("applogindate", System.currentTimeMillis() - 6 * 86400000L);
        });
        TestSupport.awaitEquals("Welcome to News Portal", ShadowToast::getTextOfLatestToast);
        // Both the update and rate prompts are shown, so every shown dialog is searched instead of
        // only the latest.
        TestSupport.await("no update prompt", () -> shownDialogTexts().containsAll(Arrays.asList("Please update to continue", "Update")));
        TestSupport.await("no rate prompt", () -> shownDialogTexts().contains("Enjoying News Portal?\uD83D\uDE0APlease rate us"));
        // Picks the AlertDialog holding the update message, since the rate prompt may be the
        // latest dialog.
        positive(TestSupport.awaitValue("no update dialog", () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && TestSupport.texts(d.getWindow().getDecorView()).contains("Please update to continue")).findFirst().orElse(null)));
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update's positive button leads to the store's web page for the app package.
        assertEquals("https://play.google.com/store/apps/details?id=com.pelsavio.app", store.getDataString());

        click(home, R.id.fabCreateNews);
        TestSupport.await("no create chooser", () -> dialogTexts().containsAll(Arrays.asList("Post news", "Share news", "Post", "Share Josh")));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The click targets the chooser's own window, where the create layouts live.
        click(chooser.getWindow().getDecorView(), R.id.createNewsLayout);
        Intent post = started(home);
        assertEquals(".activity.GenericPostActivity", post.getComponent().getShortClassName());
        assertEquals("from_home", post.getStringExtra("from_where"));
        click(home, R.id.fabCreateNews);
        // Waits for a dialog other than the first chooser, so the second chooser is the one
        // clicked.
        Dialog again = TestSupport.awaitValue("no second create chooser", () -> ShadowDialog.getLatestDialog() != chooser
                && dialogTexts().contains("Share Josh") ? ShadowDialog.getLatestDialog() : null);
        click(again.getWindow().getDecorView(), R.id.createJoshLayout);
        assertEquals(".activity.JoshPostActivity", startedName(home));
    }

    /** H4: a state or city the server no longer lists sends the user to choose again; the new choice takes hold. */
    @Test
    public void goneStateOrCityAsksToChooseAgain() {
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // The stored state is replaced with one the stub does not list, which must trigger the
        // choose-again prompt.
        HomeActivity home = startHome(2, () -> p.saveString("selected_state", "Gujarat"));
        TestSupport.await("no prompt for the gone state", () -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("The selected state is no longer available. Please choose again."));
        positive(ShadowDialog.getLatestDialog());
        Intent state = started(home);
        assertEquals(".activity.StateSelectionActivity", state.getComponent().getShortClassName());
        assertEquals("from_change_state_home_screen", state.getStringExtra("launch_from"));
        home.finish();  // this start ends here: the app is started again below

        String cityGone = "The selected city is no longer available. Please choose again.";
        // This time the state stays valid but the stored city is one the stub does not list.
        HomeActivity home2 = startHome(2, () -> p.saveString("selected_region", "Sehore"));
        TestSupport.await("no prompt for the gone city", () -> dialogTexts().contains(cityGone));
        positive(ShadowDialog.getLatestDialog());
        // The positive button must open the city selection screen itself.
        Activity city = TestSupport.next(home2);
        assertEquals(CitySelectionActivity.class, city.getClass());
        assertEquals("from_home_screen", city.getIntent().getStringExtra("launch_from"));

        // the user picks Indore; Next opens Home for it
        row(city.findViewById(R.id.region_recyclerview), "Indore").performClick();
        TestSupport.idleUntil(() -> true, 0);
        // Home's region check rewrites the cached city list once its state and city lists came back and the
        // city is still listed (it shows the prompt instead when it is not)
        SharedPreferences stored = city.getSharedPreferences("sdk_utils_wd_preferences", Context.MODE_PRIVATE);
        List<String> changed = new ArrayList<>();
        // SharedPreferences keeps listeners only weakly, so this local variable keeps the listener
        // alive until it is unregistered.
        SharedPreferences.OnSharedPreferenceChangeListener regionChecked = (prefs, key) -> changed.add(key);
        stored.registerOnSharedPreferenceChangeListener(regionChecked);
        // Dialogs shown before Next are counted so only later ones are checked at the end.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(city, R.id.button_next);
        HomeActivity indore = (HomeActivity) TestSupport.next(city);

        TestSupport.awaitEquals("Indore", () -> TestSupport.text(indore, R.id.tvCity));
        RecyclerView feed = TestSupport.awaitValue("no feed", () -> indore.findViewById(R.id.home_recyclerView));
        TestSupport.await("the feed shows no Indore news", () -> TestSupport.texts(feed).contains("Indore wards compete in cleanliness ranking"));
        // The failure message lists the feed's texts, and the Bhopal story must not show after the
        // switch to Indore.
        assertFalse(TestSupport.texts(feed).toString(), TestSupport.texts(feed).contains("Upper Lake clean-up drive draws thousands of volunteers"));
        TabLayout tabs = TestSupport.awaitValue("no header menu", () -> indore.findViewById(R.id.tabs));
        TestSupport.await("no Sports tab", () -> TestSupport.texts(tabs).contains("Sports"));
        // The Sports tab is found by its text because Indore's tab list may differ from Bhopal's.
        tabs.getTabAt(TestSupport.texts(tabs).indexOf("Sports")).select();
        ViewPager pager = TestSupport.awaitValue("no tab pages", () -> indore.findViewById(R.id.view_pager));
        TestSupport.await("the Sports tab shows no Indore sports", () -> TestSupport.texts(pager).contains("Holkar Stadium to host two league matches"));
        TestSupport.await("no Sports listing asked for Indore", () -> sent("v1/news/listing", "slug=sports", "city=indore"));

        // Either the cached city list was rewritten or a new dialog appeared, which proves the
        // region check has run.
        TestSupport.await("Home's region check did not run", () -> changed.contains("region_asset_list")
                || ShadowDialog.getShownDialogs().size() > dialogs);
        stored.unregisterOnSharedPreferenceChangeListener(regionChecked);
        // None of the dialogs shown since Next may be the city-gone prompt.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(TestSupport.texts(d.getWindow().getDecorView()).contains(cityGone));
        }
    }

    static VideoListingActivity openCityVideos(HomeActivity home) {
        RecyclerView feed = TestSupport.awaitValue("no feed", () -> home.findViewById(R.id.home_recyclerView));
        View banner = TestSupport.awaitValue("no banner", () -> feed.findViewById(R.id.ivBanner));
        while (!(banner.getParent() instanceof RecyclerView)) banner = (View) banner.getParent();
        banner.performClick();
        Intent intent = started(home);
        assertEquals(".activity.VideoListingActivity", intent.getComponent().getShortClassName());
        // The video screen is built from the recorded intent, as Robolectric does not launch
        // started activities.
        return Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
    }

    /** H5: the banner opens the city videos; the visible one plays, counts a view, takes a like, shares and a report. */
    @Test
    public void cityVideosPlayReactShareAndReport() {
        List<MediaPlayer> players = TestSupport.tapSounds();
        VideoListingActivity videos = openCityVideos(startHome(2));
        TestSupport.await("no city video", () -> TestSupport.texts(videos).contains("Video: monsoon preparations along the Kolar canal"));
        // The first page asks for ten videos from offset 0 for Bhopal.
        TestSupport.await("no city videos asked for Bhopal", () -> sent("v1/news/videos", "city=bhopal&state_id=1&limit=10&offset=0"));
        WebView player = TestSupport.awaitValue("no player", () -> videos.findViewById(R.id.player_view));
        // The player must have loaded a URL containing the video's id.
        TestSupport.await("the player did not load the video", () -> String.valueOf(shadowOf(player).getLastLoadedUrl()).contains("x8k2c1b"));
        TestSupport.await("no view counted for 109", () -> sent("v1/news/actions/set", "\"view\"", "109"));
        // The view count is shown as 781.
        TestSupport.awaitEquals("781", () -> TestSupport.text(videos, R.id.viewCount));

        // Makes sure the sound checked after the like comes from the tap and not from loading.
        assertFalse("a sound played before the tap", TestSupport.played(players));
        click(videos, R.id.like_layout);
        // After the tap both the shown count and the stub's likes must be 40.
        TestSupport.awaitEquals("40", () -> TestSupport.text(videos, R.id.tvLikeCount));
        TestSupport.await("the like tap played no sound", () -> TestSupport.played(players));
        TestSupport.await("no like sent for 109", () -> sent("v1/news/actions/set", "\"like\"", "109"));
        TestSupport.awaitEquals(40, () -> servers.news().article(109).get("likes").getAsInt());
        click(videos, R.id.fb_share_layout);
        TestSupport.await("no Facebook share sent for 109", () -> sent("v1/news/actions/set", "fb_share", "109"));
        // The share opens a URL ending in the article's share link for id 109.
        assertTrue(started(videos).getDataString().endsWith("?u=https://www.newsportal.example/share.php?artid=109&ct=video"));
        android.content.pm.ResolveInfo whatsapp = new android.content.pm.ResolveInfo();
        whatsapp.activityInfo = new android.content.pm.ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Gives the package manager a handler for plain-text ACTION_SEND, so the share intent has
        // somewhere to go.
        shadowOf(videos.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        click(videos, R.id.wp_share_layout);
        // Feeds RESULT_OK back for the started share intent, as if the share finished; the share
        // request is only awaited after this.
        shadowOf(videos).receiveResult(started(videos), Activity.RESULT_OK, null);
        TestSupport.await("no WhatsApp share sent for 109", () -> sent("v1/news/actions/set", "wapp_share", "109"));

        click(videos, R.id.report_share_layout);
        Dialog question = TestSupport.awaitValue("no report question", () -> dialogTexts().contains("Do you want to report this post?")
                ? ShadowDialog.getLatestDialog() : null);
        click(question.getWindow().getDecorView(), R.id.yes);
        TestSupport.await("no reply to the report", () -> dialogTexts().contains("Post reported") && !servers.news().reports().isEmpty());
        // The first report on the stub must name article 109.
        assertEquals("109", servers.news().reports().get(0).get("article_id"));
    }

    /** H5 rests on counts read back from the screen: counts of 1,000 and more still take a tap. */
    @Test
    public void videoCountsOfAThousandAndMoreTakeTaps() {
        // A count of 1500 must show as raw digits on this screen and still take a tap.
        servers.news().article(109).addProperty("likes", 1500);
        VideoListingActivity videos = openCityVideos(startHome(2));
        // the video page (and its count) comes once the listing's reply is in
        TestSupport.awaitEquals("1500", () -> TestSupport.text(videos, R.id.tvLikeCount));
        click(videos, R.id.like_layout);
        // 1500 plus the tap gives 1501, both on screen and on the stub.
        TestSupport.awaitEquals("1501", () -> TestSupport.text(videos, R.id.tvLikeCount));
        TestSupport.awaitEquals(1501, () -> servers.news().article(109).get("likes").getAsInt());
    }

    /** H5 paging: resting on the ninth video asks for the next ten; an empty page ends the list. */
    @Test
    public void cityVideosPageOnAtTheNinthVideo() throws Exception {
        for (JsonObject a : servers.news().articles()) {
            // Articles without a type count as non-josh; every other one is moved to Bhopal.
            if ("josh".equals(a.has("type") ? a.get("type").getAsString() : "")) continue;
            a.addProperty("city", "bhopal");
            // Articles without a video get one built from their id, for example id 101 gives
            // "x9v101".
            if (!a.has("video")) a.addProperty("video", "x9v" + a.get("id").getAsString());
        }
        VideoListingActivity videos = openCityVideos(startHome(2));
        YViewPager pager = TestSupport.awaitValue("no video pages", () -> videos.findViewById(R.id.vertical_viewpager));
        // The first page must hold exactly ten videos.
        TestSupport.await("the first ten videos did not come", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10);
        // Index 9 is the last of the ten loaded pages; resting there must ask for the next page.
        pager.setCurrentItem(9, false);
        // The next page starts at offset 10.
        TestSupport.await("no next page asked for", () -> sent("v1/news/videos", "limit=10&offset=10"));
        // the empty reply was handled: the list knows it has no more
        Field noMore = VideosFragment.class.getDeclaredField("noMoreNewsAvailable");
        noMore.setAccessible(true);
        // The video list fragment is found by its tag "tag".
        Fragment list = videos.getSupportFragmentManager().findFragmentByTag("tag");
        TestSupport.await("the empty page was not handled", () -> {
            try {
                return noMore.getBoolean(list);
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so IllegalAccessException is
                // wrapped.
                throw new IllegalStateException(e);
            }
        });
        // The empty page adds nothing, so the pager still has ten pages.
        assertEquals(10, pager.getAdapter().getCount());
    }
}
