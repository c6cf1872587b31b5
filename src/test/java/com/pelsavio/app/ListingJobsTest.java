package com.pelsavio.app;

import android.app.Activity;
import android.app.Dialog;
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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        TestSupport.await("no token for user " + userId, () -> p.exists("auth_token"));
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
        return TestSupport.idleUntil(() -> TestSupport.texts(a).containsAll(Arrays.asList(s)), TestSupport.WAIT);
    }

    /**
     * The list has taken in the replies to the requests its page sent, kept by its adapter in these maps (e.g. the
     * authors, the follow states, the poll results), and has redrawn its rows. Each reply redraws every row, and a row
     * redrawn between a tap and the tap's result loses the result (or shows the older counts), so a tap waits for this.
     */
    static boolean loaded(RecyclerView list, String... replies) {
        for (String name : replies) {
            try {
                Field map = list.getAdapter().getClass().getDeclaredField(name);
                map.setAccessible(true);
                if (((Map<?, ?>) map.get(list.getAdapter())).isEmpty()) {
                    return false;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return !list.hasPendingAdapterUpdates() && !list.isLayoutRequested();
    }

    @Test
    public void categoryListingShowsCardsWithAuthorsAndCounts() {
        signIn(2);
        Activity a = listing("Local", "v1/news/listing?slug=local&city=bhopal&state_id=1");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "Local", "Asha Verma", "Upper Lake clean-up drive draws thousands of volunteers", "Bhopal", "84", "1.5K"));
    }

    /** The offsets of the "All" listing's page requests (slug=), in the order the server got them. */
    static java.util.List<String> offsets() {
        java.util.List<String> offsets = new java.util.ArrayList<>();
        for (StubServers.Request r : StubServers.requests("v1/news/listing")) {
            if ("".equals(r.params().get("slug"))) offsets.add(r.params().get("offset"));
        }
        return offsets;
    }

    @Test
    public void listingPagesAsItScrollsAndStopsAtTheEnd() {
        signIn(2);
        String posted = http("POST", "v1/post/news", "author_id=3&title=Late+budget+session+news&category_id=2&city_id=21");
        servers.news().publish(Integer.parseInt(posted.replaceFirst("(?s).*\"news_id\":(\\d+).*", "$1")));
        Activity a = listing("All", "v1/news/listing?slug=");
        RecyclerView list = a.findViewById(R.id.category_listing_recyclerView);
        TestSupport.awaitEquals(10, () -> list.getAdapter().getItemCount());
        // Each page is asked for once the list's end is reached; an empty page ends the paging.
        list.scrollToPosition(9);
        TestSupport.awaitEquals(11, () -> list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        TestSupport.await("no request for offset 20", () -> offsets().contains("20"));
        // the empty page (and any page asked for before it came back) has been answered
        TestSupport.await("listing requests still open", TestSupport::answered);
        int sent = offsets().size();
        list.scrollToPosition(0);
        TestSupport.await("the list did not go back to its top", () -> list.findViewHolderForAdapterPosition(10) == null);
        list.scrollToPosition(10);
        TestSupport.await("the last row is not shown again", () -> list.findViewHolderForAdapterPosition(10) != null && !list.isLayoutRequested());
        TestSupport.await("listing requests still open", TestSupport::answered);
        assertEquals(sent, offsets().size());
        // Every bind of the last row asks for the next page until the empty one has come back; those requests go
        // out side by side, so the server may get them in another order.
        java.util.TreeSet<Integer> pages = new java.util.TreeSet<>();
        for (String offset : offsets()) pages.add(Integer.valueOf(offset));
        assertEquals(Arrays.asList(0, 10, 20), new java.util.ArrayList<>(pages).subList(0, 3));
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(a).toString(), shows(a, "Block-print artisans get a new market in Jaipur"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void pollVoteShowsResultsToEveryone() {
        signIn(2);
        Activity a = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "Should the Upper Lake ghats be plastic-free zones?", "Yes"));
        click(a, "Yes");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "77%", "15%", "8%"));
        TestSupport.await("user 2's requests still open", TestSupport::answered);
        signIn(3);
        Activity b = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(shows(b, "Yes"));
        click(b, "No");
        assertTrue(TestSupport.texts(b).toString(), shows(b, "76%", "17%", "7%"));
    }

    /** A vote the server turns down (the user voted meanwhile on another screen) ends the row's spinner. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void pollVoteTurnedDownEndsTheSpinner() {
        signIn(2);
        Activity a = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        Activity b = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        click(a, "Yes");
        assertTrue(TestSupport.texts(a).toString(), shows(a, "77%", "15%", "8%"));
        click(b, "No");
        View spinner = ((View) text(b, "No").getParent()).findViewById(R.id.progressBar);
        TestSupport.await("the spinner still turns", () -> TestSupport.answered() && spinner.getVisibility() != View.VISIBLE);
    }

    /**
     * Taps an option once the row has its listener (it gets one when the user's vote state is known) and the listing
     * has taken in all its replies, so that no later redraw of the row drops the tap's result.
     */
    static void click(Activity a, String option) {
        TestSupport.await("the listing's replies did not all arrive", () -> loaded(a.findViewById(R.id.category_listing_recyclerView),
                "mAuthorHashMap", "mFollowUnfollowActionHashMap", "mPollHashMap", "mQuizHashMap"));
        TestSupport.await(option + " takes no taps", () -> text(a, option).hasOnClickListeners());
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
        TestSupport.awaitEquals(R.drawable.selected_right_quizoption_background, () -> optionStyle(a, "Narmada"));
        TestSupport.await("user 2's requests still open", TestSupport::answered);
        signIn(3);
        Activity b = listing("Polls", "v1/news/listing?slug=polls&state_id=1");
        assertTrue(shows(b, "Chambal"));
        click(b, "Chambal");
        assertTrue(TestSupport.texts(b).toString(), shows(b, "78%", "15%", "7%"));
        TestSupport.awaitEquals(R.drawable.selected_wrong_quizoption_background, () -> optionStyle(b, "Chambal"));
        TestSupport.awaitEquals(R.drawable.selected_right_quizoption_background, () -> optionStyle(b, "Narmada"));
    }

    /**
     * Home opened on its Josh tab once the Home tab has loaded, and the card of the Josh feed (Bhopal's: 201 by Meena
     * Joshi) once the feed has taken in its counts, authors and follow states.
     */
    static View joshCard(Activity home) {
        TestSupport.await("the Home tab's requests still open", TestSupport::answered);
        home.findViewById(R.id.navigation_explore).performClick();
        TestSupport.await("the Josh feed's replies did not all arrive", () -> loaded(home.findViewById(R.id.list_josh_items),
                "mActionHashMap", "mAuthorHashMap", "mFollowUnfollowActionHashMap"));
        return TestSupport.awaitValue("no Josh card", () -> ((RecyclerView) home.findViewById(R.id.list_josh_items)).getChildAt(0));
    }

    static boolean shown(View card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Josh share counts of 1,000 and more still take a tap (the count is read back from the card). */
    @Test
    public void joshShareCountsOfAThousandAndMoreTakeTaps() {
        servers.news().article(201).addProperty("fb", 1500);
        signIn(2);
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        View card = joshCard(home);
        card.findViewById(R.id.fb_share_layout).performClick();
        TestSupport.awaitEquals("1501", () -> text(card, R.id.tvFacebookCount));
        TestSupport.awaitEquals(1501, () -> servers.news().article(201).get("fb").getAsInt());
    }

    @Test
    public void joshFeedLikeFollowReportZoom() {
        signIn(2);
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        View card = joshCard(home);
        assertTrue(TestSupport.texts(home).toString(), shows(home, "Meena Joshi", "30", "1"));
        assertEquals(Arrays.asList("Meena Joshi", "30", "1"), Arrays.asList(text(card, R.id.contributorName), text(card, R.id.tvLikeCount), text(card, R.id.tvDisLikeCount)));
        // another author's post offers Follow
        assertTrue(shown(card, R.id.follow_unfollow));
        assertFalse(shown(card, R.id.following));
        card.findViewById(R.id.like_layout).performClick();
        assertTrue(shows(home, "31"));
        TestSupport.awaitEquals(31, () -> servers.news().article(201).get("likes").getAsInt());
        // the like's reply reaches the card before the dislike, whose reply it would otherwise overwrite
        TestSupport.await("the like's reply did not arrive", TestSupport::answered);
        card.findViewById(R.id.dislike_layout).performClick();
        assertTrue(shows(home, "30", "2"));
        TestSupport.awaitEquals(Arrays.asList("30", "2"), () -> Arrays.asList(text(card, R.id.tvLikeCount), text(card, R.id.tvDisLikeCount)));
        TestSupport.awaitEquals(Arrays.asList(30, 2), () -> Arrays.asList(servers.news().article(201).get("likes").getAsInt(),
                servers.news().article(201).get("dislikes").getAsInt()));
        card.findViewById(R.id.follow_unfollow).performClick();
        TestSupport.await("Meena Joshi's card does not show Following", () -> shown(card, R.id.following));
        TestSupport.await("the server has no follow of 4 by 2", () -> servers.news().followingOf(2).contains(4));
        card.findViewById(R.id.report_share_layout).performClick();
        Dialog ask = TestSupport.awaitValue("no report question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null ? ShadowDialog.getLatestDialog() : null);
        ask.findViewById(R.id.yes).performClick();
        TestSupport.awaitEquals(1, () -> servers.news().reports().size());
        assertEquals("201", servers.news().reports().get(0).get("article_id"));
        card.findViewById(R.id.img_josh_content).performClick();
        Intent zoom = TestSupport.awaitValue("no photo zoom started", () -> {
            for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
                if (PhotoZoomActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return i;
                }
            }
            return null;
        });
        assertTrue(zoom.getStringExtra("key_image_url").contains("news-201-1"));

        // Her own post offers Meena Joshi neither Follow nor Following (the server answers her own id with is_following 2).
        TestSupport.await("user 2's requests still open", TestSupport::answered);
        signIn(4);
        Activity mine = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        View own = joshCard(mine);
        assertEquals("Meena Joshi", text(own, R.id.contributorName));
        assertFalse(shown(own, R.id.follow_unfollow));
        assertFalse(shown(own, R.id.following));
    }
}
