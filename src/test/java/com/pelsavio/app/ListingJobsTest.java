package com.pelsavio.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.PhotoZoomActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.stubs.NewsServer;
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

import java.util.function.Predicate;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /** A user signed in (as OTPVerificationActivity leaves it) in Bhopal; the splash fetches config, strings and the token. */
    static SharedPreferenceManager signIn(int userId) {
        SharedPreferenceManager p = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        for (String k : new String[]{"auth_token", "unanymous_auth", "retry list", "create_post_data_list"}) p.clearDataWithKey(k);
        p.saveInt("user_id", userId);
        p.saveString("user_name", "User " + userId);
        p.saveString("user_sign_up", "signup_complete");
        p.saveBoolean("user_walkthrough_status", true);
        TestSupport.chooseBhopal(p);
        p.putObject("region_asset_list", new com.google.gson.Gson().fromJson(http("GET", "v1/location/cities?state=madhya-pradesh", null),
                com.pelsavio.app.model.citylist.CityListResponseModel.class));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        TestSupport.idleUntil(() -> p.exists("auth_token"), 20000);
        return p;
    }

    /** A plain request to the news server (what another device or the moderation desk would send). */
    static String http(String method, String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(NewsServer.BASE + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes("UTF-8"));
            }
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** CategoriesListingActivity as the feed's "read more" and the tag chips start it. */
    static Activity listing(String name, String api) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesListingActivity.class);
        intent.putExtra("catgory_name", name);
        intent.putExtra("catgory_listing_api", NewsServer.BASE + api + "&limit=@@limit@@&offset=@@offset@@");
        return Robolectric.buildActivity(CategoriesListingActivity.class, intent).setup().get();
    }

    static View find(View v, Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    static TextView text(Activity a, String s) {
        return (TextView) find(a.getWindow().getDecorView(), v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    static boolean shows(Activity a, String... s) {
        return TestSupport.idleUntil(() -> TestSupport.texts(a).containsAll(java.util.Arrays.asList(s)), 8000);
    }

    @Test
    public void categoryListingShowsCardsWithAuthorsAndCounts() {
        signIn(2);
        Activity a = listing("Local", "v1/news/listing?slug=local&city=bhopal&state_id=1");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "Local", "Asha Verma", "Upper Lake clean-up drive draws thousands of volunteers", "Bhopal", "84", "1.5K"));
    }

    static java.util.List<String> offsets() {
        java.util.List<String> offsets = new java.util.ArrayList<>();
        for (StubServers.Request r : StubServers.requests("v1/news/listing")) offsets.add(r.params().get("offset"));
        return offsets;
    }

    @Test
    public void listingPagesAsItScrollsAndStopsAtTheEnd() {
        signIn(2);
        String posted = http("POST", "v1/post/news", "author_id=3&title=Late+budget+session+news&category_id=2&city_id=21");
        servers.news().publish(Integer.parseInt(posted.replaceFirst("(?s).*\"news_id\":(\\d+).*", "$1")));
        Activity a = listing("All", "v1/news/listing?slug=");
        RecyclerView list = a.findViewById(R.id.category_listing_recyclerView);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 8000));
        // Each page is asked for once the list's end is reached; an empty page ends the paging.
        list.scrollToPosition(9);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11, 8000));
        list.scrollToPosition(10);
        assertTrue(TestSupport.idleUntil(() -> offsets().contains("20"), 8000));
        TestSupport.idleUntil(() -> false, 2000);
        int sent = StubServers.requests("v1/news/listing").size();
        list.scrollToPosition(0);
        list.scrollToPosition(10);
        TestSupport.idleUntil(() -> false, 2000);
        assertEquals(sent, StubServers.requests("v1/news/listing").size());
        // Every bind of the last row asks for the next page until the empty one has come back.
        assertEquals(java.util.Arrays.asList("0", "10", "20"), new java.util.ArrayList<>(new java.util.LinkedHashSet<>(offsets())).subList(0, 3));
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(a).contains("Block-print artisans get a new market in Jaipur"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void pollVoteShowsResultsToEveryone() {
        signIn(2);
        Activity a = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "Should the Upper Lake ghats be plastic-free zones?", "Yes"));
        click(a, "Yes");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "77%", "15%", "8%"));
        signIn(3);
        Activity b = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(shows(b, "Yes"));
        click(b, "No");
        assertTrue(TestSupport.texts(b).toString(), shows(b, "76%", "17%", "7%"));
    }

    /** Taps an option once the row has its listener (it gets one when the user's vote state is known). */
    static void click(Activity a, String option) {
        assertTrue(TestSupport.idleUntil(() -> text(a, option) != null && text(a, option).hasOnClickListeners(), 8000));
        text(a, option).performClick();
    }

    static int optionStyle(Activity a, String option) {
        ProgressBar bar = ((View) text(a, option).getParent()).findViewById(R.id.resultProgressPercentage);
        return shadowOf(bar.getProgressDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void quizAnswerShowsRightOrWrong() {
        signIn(2);
        Activity a = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(shows(a, "Which river flows through Jabalpur?", "Narmada"));
        click(a, "Narmada");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "81%", "12%", "8%"));
        assertEquals(R.drawable.selected_right_quizoption_background, optionStyle(a, "Narmada"));
        signIn(3);
        Activity b = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(shows(b, "Chambal"));
        click(b, "Chambal");
        assertTrue(TestSupport.texts(b).toString(), shows(b, "78%", "15%", "7%"));
        assertEquals(R.drawable.selected_wrong_quizoption_background, optionStyle(b, "Chambal"));
        assertEquals(R.drawable.selected_right_quizoption_background, optionStyle(b, "Narmada"));
    }

    @Test
    public void joshFeedLikeFollowReportZoom() {
        signIn(2);
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        TestSupport.idleUntil(() -> false, 1000);
        home.findViewById(R.id.navigation_explore).performClick();
        assertTrue(TestSupport.texts(home).toString(), shows(home, "Meena Joshi", "30", "1"));
        home.findViewById(R.id.like_layout).performClick();
        assertTrue(shows(home, "31"));
        assertTrue(TestSupport.idleUntil(() -> servers.news().article(201).get("likes").getAsInt() == 31, 5000));
        home.findViewById(R.id.dislike_layout).performClick();
        assertTrue(shows(home, "30", "2"));
        assertTrue(TestSupport.idleUntil(() -> servers.news().article(201).get("dislikes").getAsInt() == 2
                && servers.news().article(201).get("likes").getAsInt() == 30, 5000));
        home.findViewById(R.id.follow_unfollow).performClick();
        assertTrue(TestSupport.idleUntil(() -> home.findViewById(R.id.following).getVisibility() == View.VISIBLE, 5000));
        assertTrue(servers.news().followingOf(2).contains(4));
        home.findViewById(R.id.report_share_layout).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(TestSupport.idleUntil(() -> servers.news().reports().size() == 1, 5000));
        assertEquals("201", servers.news().reports().get(0).get("article_id"));
        home.findViewById(R.id.img_josh_content).performClick();
        Intent zoom = shadowOf(home).getNextStartedActivity();
        while (zoom != null && !PhotoZoomActivity.class.getName().equals(zoom.getComponent().getClassName())) zoom = shadowOf(home).getNextStartedActivity();
        assertTrue(zoom.getStringExtra("key_image_url").contains("news-201-1"));
    }
}
