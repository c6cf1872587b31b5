package com.pelsavio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeJobsTest {

    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /** A returning user of Bhopal (the keys sign-up leaves), started from the launcher: the splash opens Home. */
    static HomeActivity startHome(int userId) {
        return startHome(userId, () -> { });
    }

    static HomeActivity startHome(int userId, Runnable more) {
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        for (String k : new String[]{"auth_token", "unanymous_auth"}) p.clearDataWithKey(k);
        p.saveBoolean("first_launch", false);
        p.saveBoolean("first_launch_welcome", false);
        p.saveBoolean("app_updated_1.63", true);
        p.saveBoolean("user_walkthrough_status", true);
        p.saveInt("user_id", userId);
        p.saveString("user_sign_up", "signup_complete");
        p.saveLong("applogindate", System.currentTimeMillis());
        TestSupport.chooseBhopal(p);
        p.saveString("region_asset_list", "{\"assets\":[{\"city_name_hindi\":\"Bhopal\",\"slug\":\"bhopal\",\"id\":\"11\"}]}");
        p.saveBoolean("installation_criteria", false);
        p.saveInt("app_launch_counter", 0);
        p.saveInt("user_action_counter", 0);
        more.run();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestSupport.idleUntil(() -> p.exists("auth_token"), 20000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        return (HomeActivity) TestSupport.next(splash);
    }

    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? new Intent() : i;
    }

    static String startedName(Activity a) {
        Intent i = started(a);
        return i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getShortClassName();
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return TestSupport.texts(d.getWindow().getDecorView());
    }

    /** The row view (child of a RecyclerView) that shows the given text. */
    static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean sent(String path, String... parts) {
        for (StubServers.Request r : StubServers.requests(path)) {
            boolean all = true;
            for (String part : parts) all &= (r.bodyText() + r.query).contains(part);
            if (all) return true;
        }
        return false;
    }

    static void positive(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true, 0);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true, 0);
    }

    /** H1: bottom navigation switches feeds and opens the profile; the toolbar opens its screens; back and exit. */
    @Test
    public void homeShellNavigatesAndExits() {
        HomeActivity home = startHome(2);
        assertEquals("Bhopal", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
        home.getNavigation().setSelectedItemId(R.id.navigation_explore);
        TestSupport.idleUntil(() -> false, 300);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof JoshListingFragment);
        // the Home tab's pages left with it: none keeps running behind the Josh feed
        for (Fragment f : home.getSupportFragmentManager().getFragments()) assertFalse(f instanceof HomeFragment);
        home.onBackPressed();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(home).contains("Upper Lake clean-up drive draws thousands of volunteers"), 8000));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AllNewsFragment);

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

        home.onBackPressed();
        assertTrue(dialogTexts().contains("Do you want to exit?"));
        positive(ShadowDialog.getLatestDialog());
        assertTrue(home.isFinishing());
    }

    /** H2: the header menu's categories follow the feed tab; a tab shows its category's news. */
    @Test
    public void headerMenuTabsShowTheirCategories() {
        HomeActivity home = startHome(2);
        TabLayout tabs = home.findViewById(R.id.tabs);
        TestSupport.idleUntil(() -> tabs.getTabCount() == 6, 8000);
        assertEquals(Arrays.asList("फीड", "Local", "Politics", "Sports", "Business", "Polls & Quiz"), TestSupport.texts(tabs));
        tabs.getTabAt(3).select();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(pager).contains("Bhopal hockey academy selects 20 juniors"), 8000));
        assertTrue(sent("v1/news/listing", "slug=sports&city=bhopal&state_id=1"));
    }

    /** H3: carousel, banner and category sections with counts; open, share; pull to refresh shows fresh data. */
    @Test
    public void homeFeedShowsSectionsOpensSharesAndRefreshes() throws Exception {
        HomeActivity home = startHome(2);
        RecyclerView feed = home.findViewById(R.id.home_recyclerView);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(feed).contains("2.2K"), 10000));
        List<String> texts = TestSupport.texts(feed);
        assertTrue(texts.containsAll(Arrays.asList("Local", "Politics", "Sports", "State assembly passes supplementary budget", "97")));
        ViewPager carousel = feed.findViewById(R.id.topsliderviewPager);
        assertEquals(5, carousel.getAdapter().getCount());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ivBanner).getVisibility());

        View upperLake = row(feed, "Upper Lake clean-up drive draws thousands of volunteers");
        click(upperLake, R.id.newsTitle);
        Intent article = started(home);
        assertEquals(".activity.ArticleConsumptionActivity", article.getComponent().getShortClassName());
        assertEquals(Integer.valueOf(101), ((ContentData) article.getParcelableExtra("article_list")).getNewsId());
        click(row(feed, "Video: monsoon preparations along the Kolar canal"), R.id.newsImageLayout);
        assertEquals(".activity.VideoConsumptionActivity", startedName(home));

        // Facebook share of the first Local card: counted on the server, counts land on that card only
        click(upperLake, R.id.ivFb);
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/actions/set", "fb_share", "101"), 5000));
        TestSupport.idleUntil(() -> false, 500);
        assertEquals(13, servers.news().article(101).get("fb").getAsInt());
        assertEquals("39", ((TextView) row(feed, "Video: monsoon preparations along the Kolar canal").findViewById(R.id.tvLikeCount)).getText().toString());

        servers.news().article(103).addProperty("title", "Assembly session extended by a week");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(feed).contains("Assembly session extended by a week"), 8000));
        assertFalse(swipe.isRefreshing());
    }

    /** H4: on resume the version track asks to update; the welcome toast and the rate prompt show; the create chooser. */
    @Test
    public void resumeChecksAndCreateChooser() {
        servers.news().setBuildVersion("1.0", 2, "Please update to continue");
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        HomeActivity home = startHome(2, () -> {
            p.saveBoolean("first_launch_welcome", true);
            p.saveLong("applogindate", System.currentTimeMillis() - 6 * 86400000L);
        });
        assertEquals("Welcome to News Portal", ShadowToast.getTextOfLatestToast());
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) shown.addAll(TestSupport.texts(d.getWindow().getDecorView()));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Please update to continue", "Update")));
        assertTrue(shown.toString(), shown.contains("Enjoying News Portal?\uD83D\uDE0APlease rate us"));
        positive(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && TestSupport.texts(d.getWindow().getDecorView()).contains("Please update to continue")).findFirst().get());
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelsavio.app", store.getDataString());

        click(home, R.id.fabCreateNews);
        assertTrue(dialogTexts().containsAll(Arrays.asList("Post news", "Share news", "Post", "Share Josh")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.createNewsLayout);
        Intent post = started(home);
        assertEquals(".activity.GenericPostActivity", post.getComponent().getShortClassName());
        assertEquals("from_home", post.getStringExtra("from_where"));
        click(home, R.id.fabCreateNews);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.createJoshLayout);
        assertEquals(".activity.JoshPostActivity", startedName(home));
    }

    /** H4: a state or city the server no longer lists sends the user to choose again. */
    @Test
    public void goneStateOrCityAsksToChooseAgain() {
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        HomeActivity home = startHome(2, () -> p.saveString("selected_state", "Gujarat"));
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("The selected state is no longer available. Please choose again."), 8000));
        positive(ShadowDialog.getLatestDialog());
        Intent state = started(home);
        assertEquals(".activity.StateSelectionActivity", state.getComponent().getShortClassName());
        assertEquals("from_change_state_home_screen", state.getStringExtra("launch_from"));

        HomeActivity home2 = startHome(2, () -> p.saveString("selected_region", "Sehore"));
        assertTrue(TestSupport.idleUntil(() -> dialogTexts().contains("The selected city is no longer available. Please choose again."), 8000));
        positive(ShadowDialog.getLatestDialog());
        assertEquals(".activity.CitySelectionActivity", startedName(home2));
    }

    static VideoListingActivity openCityVideos(HomeActivity home) {
        RecyclerView feed = home.findViewById(R.id.home_recyclerView);
        TestSupport.idleUntil(() -> feed.findViewById(R.id.ivBanner) != null, 10000);
        View banner = feed.findViewById(R.id.ivBanner);
        while (!(banner.getParent() instanceof RecyclerView)) banner = (View) banner.getParent();
        banner.performClick();
        Intent intent = started(home);
        assertEquals(".activity.VideoListingActivity", intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
    }

    /** H5: the banner opens the city videos; the visible one plays, counts a view, takes a like, shares and a report. */
    @Test
    public void cityVideosPlayReactShareAndReport() {
        VideoListingActivity videos = openCityVideos(startHome(2));
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(videos).contains("Video: monsoon preparations along the Kolar canal"), 8000));
        assertTrue(sent("v1/news/videos", "city=bhopal&state_id=1&limit=10&offset=0"));
        WebView player = videos.findViewById(R.id.player_view);
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).contains("x8k2c1b"), 5000));
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/actions/set", "\"view\"", "109"), 5000));
        TextView views = videos.findViewById(R.id.viewCount), likes = videos.findViewById(R.id.tvLikeCount);
        assertTrue(TestSupport.idleUntil(() -> "781".equals(views.getText().toString()), 5000));

        click(videos, R.id.like_layout);
        assertEquals("40", likes.getText().toString());
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/actions/set", "\"like\"", "109"), 5000));
        assertEquals(40, servers.news().article(109).get("likes").getAsInt());
        click(videos, R.id.fb_share_layout);
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/actions/set", "fb_share", "109"), 5000));
        assertTrue(started(videos).getDataString().endsWith("?u=https://www.newsportal.example/share.php?artid=109&ct=video"));
        android.content.pm.ResolveInfo whatsapp = new android.content.pm.ResolveInfo();
        whatsapp.activityInfo = new android.content.pm.ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(videos.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        click(videos, R.id.wp_share_layout);
        shadowOf(videos).receiveResult(started(videos), Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/actions/set", "wapp_share", "109"), 5000));

        click(videos, R.id.report_share_layout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.yes);
        assertTrue(TestSupport.idleUntil(() -> dialogTexts().contains("Post reported") && !servers.news().reports().isEmpty(), 5000));
        assertEquals("109", servers.news().reports().get(0).get("article_id"));
    }

    /** H5 rests on counts read back from the screen: counts of 1,000 and more still take a tap. */
    @Test
    public void videoCountsOfAThousandAndMoreTakeTaps() {
        servers.news().article(109).addProperty("likes", 1500);
        VideoListingActivity videos = openCityVideos(startHome(2));
        TextView likes = videos.findViewById(R.id.tvLikeCount);
        assertTrue(TestSupport.idleUntil(() -> "1500".equals(likes.getText().toString()), 10000));
        click(videos, R.id.like_layout);
        assertEquals("1501", likes.getText().toString());
        assertTrue(TestSupport.idleUntil(() -> servers.news().article(109).get("likes").getAsInt() == 1501, 5000));
    }

    /** H5 paging: resting on the ninth video asks for the next ten; an empty page ends the list. */
    @Test
    public void cityVideosPageOnAtTheNinthVideo() {
        for (JsonObject a : servers.news().articles()) {
            if ("josh".equals(a.has("type") ? a.get("type").getAsString() : "")) continue;
            a.addProperty("city", "bhopal");
            if (!a.has("video")) a.addProperty("video", "x9v" + a.get("id").getAsString());
        }
        VideoListingActivity videos = openCityVideos(startHome(2));
        YViewPager pager = videos.findViewById(R.id.vertical_viewpager);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10, 8000));
        pager.setCurrentItem(9, false);
        assertTrue(TestSupport.idleUntil(() -> sent("v1/news/videos", "limit=10&offset=10"), 5000));
        TestSupport.idleUntil(() -> false, 500);
        assertEquals(10, pager.getAdapter().getCount());
    }
}
