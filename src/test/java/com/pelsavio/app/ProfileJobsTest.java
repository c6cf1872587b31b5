/*
 * Robolectric tests of the profile screens against stub servers: own counts and tabs, editing name
 * and address, following, unfollowing and reporting another user, follower lists, and filtering
 * and deleting own drafts and posts under review. Each test signs in through the real splash
 * screen with signIn, starts a profile screen and polls its views. until and ticking move the main
 * looper's clock 100 ms per check, so delayed screen refreshes fire while waiting. Dialog helpers
 * look only at the latest shown dialog, and tab reaches a page through the pager adapter. Results
 * are checked both on screen and in what the stub news server recorded.
 */
package com.pelsavio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.app.adapter.ProfileTabsPagerAdapter;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.UserProfileActivity;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pelsavio.app.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/** Profiles: U1 own profile, U2 edit profile, U3 other user's profile, U4 follow lists, U5 own posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ProfileJobsTest {

    /**
     * Stub servers for each test; assertions read their recorded users, follows, reports and
     * articles through servers.news().
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /**
     * A user who signed up earlier and has chosen Bhopal: the splash loads config and strings, gets the user's token
     * and moves on to Home (its start is taken off the started activities, so a later TestSupport.started sees only
     * what the test's own taps start).
     */
    static SharedPreferenceManager signIn(int userId) {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // These flags mark onboarding as done, so the splash can move straight on to Home as the
        // check below expects.
        prefs.saveBoolean("app_updated_1.63", true);
        prefs.saveBoolean("first_launch", false);
        prefs.saveBoolean("user_walkthrough_status", true);
        prefs.saveString("user_sign_up", "signup_complete");
        // The id picks the signed-in user: 2 views her own profile, 4 views user 3's.
        prefs.saveInt("user_id", userId);
        TestSupport.chooseBhopal(prefs);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The token arrives over the network, so it is polled with the clock moving until
        // auth_token is non-empty.
        assertTrue("the splash got no token", until(() -> !prefs.getString("auth_token", "").isEmpty(), TestSupport.WAIT));
        assertTrue("the splash did not move on", until(splash::isFinishing, TestSupport.WAIT));
        // TestSupport.started consumes the Home start, so later calls see only starts caused by
        // the test's taps.
        assertEquals(HomeActivity.class.getName(), TestSupport.started(splash).getComponent().getClassName());
        return prefs;
    }

    /** As TestSupport.idleUntil, also moving the main looper's clock on, so delayed posts (the screens' 2 s refresh) run. */
    static boolean until(BooleanSupplier condition, long timeoutMs) {
        return TestSupport.idleUntil(() -> {
            // The clock moves before every check, not only when idle runs out.
            tick();
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The lookup, moving the main looper's clock on first as until does (for TestSupport.awaitEquals and awaitValue). */
    static <T> Supplier<T> ticking(Supplier<T> lookup) {
        return () -> {
            tick();
            return lookup.get();
        };
    }

    private static void tick() {
        // 100 ms per poll, so a 2 s delayed refresh needs about 20 checks within the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass sets the component, so callers can pass an Intent carrying only extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The view if it is shown, else null (a button the page shows once it knows its state). */
    static View shown(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both give null so awaitValue keeps waiting.
        return view != null && view.getVisibility() == View.VISIBLE ? view : null;
    }

    @Test
    public void ownProfileShowsCountsTabsPostsAndShareCard() {
        signIn(2);
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        // Waits for a seeded post title to show on screen before reading the header counts.
        assertTrue(until(() -> TestSupport.texts(a).contains("Upper Lake clean-up drive draws thousands of volunteers"), TestSupport.WAIT));
        TestSupport.awaitEquals("Asha Verma", ticking(() -> text(a, R.id.user_name)));
        // User 2 has 4 seeded posts.
        TestSupport.awaitEquals("4", ticking(() -> text(a, R.id.postCount)));
        // tapping the name opens the sheet to edit it, filled with the name
        a.findViewById(R.id.user_name).performClick();
        // The name sheet must open prefilled with the current name before it is cancelled.
        TestSupport.awaitEquals("Asha Verma", ticking(() -> dialogText(R.id.et_name)));
        dialogView(R.id.cancelName).performClick();
        TestSupport.awaitEquals("1", ticking(() -> text(a, R.id.followersCount)));
        TabLayout tabs = a.findViewById(R.id.profileTabs);
        // Index 1 is the followers tab.
        TestSupport.awaitEquals("Followers", ticking(() -> tabs.getTabAt(1).getText().toString()));
        a.findViewById(R.id.profileShare).performClick();
        // The share card shows the same user name.
        TestSupport.awaitEquals("Asha Verma", ticking(() -> dialogText(R.id.username)));
    }

    /** A like given elsewhere (its "com.update.useraction" broadcast) shows on the own posts once the profile is back. */
    @Test
    public void ownPostsShowALikeGivenElsewhereOnReturn() {
        signIn(2);
        org.robolectric.android.controller.ActivityController<UserProfileActivity> c = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("from_where", "from_home")).setup();
        UserProfileActivity a = c.get();
        // 84 is the seeded like count of article 101 on the posts tab.
        assertTrue(until(() -> byText(tab(a, 0), "84") != null, TestSupport.WAIT));
        // Lets the screen's own requests finish before pausing, so no load is cut off in flight.
        TestSupport.await("the profile's requests still open", TestSupport::answered);
        // Paused before the server count changes and the broadcast goes out, so 85 can only come
        // from a reload triggered by that broadcast.
        c.pause();
        servers.news().article(101).addProperty("likes", 85);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.update.useraction").putExtra("article_id_from_broadcast", "101"));
        // Delivers the broadcast to receivers registered on the main looper before the resume.
        shadowOf(getMainLooper()).idle();
        c.resume();
        assertTrue(until(() -> byText(tab(a, 0), "85") != null, TestSupport.WAIT));
    }

    /** The shown view (under root) whose text is the given one, or null. */
    static View byText(View root, String text) {
        // Depth-first search that stops at any view not VISIBLE, so text under a hidden parent is
        // never found; a null root, such as a tab not yet created, also gives null.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares the trimmed text, so padding spaces in a row do not break the match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns the first match in child order.
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The latest dialog if it shows, else null. */
    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for the latest dialog to show and returns it. */
    static Dialog dialog() {
        return TestSupport.awaitValue("no dialog shows", ticking(ProfileJobsTest::shownDialog));
    }

    /** Waits for the latest dialog to show and to have the view with this id, and returns that view. */
    static View dialogView(int id) {
        // The resource name serves only the failure message.
        String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        return TestSupport.awaitValue("no shown dialog has " + name, ticking(() -> shownDialog().findViewById(id)));
    }

    /** The text of the TextView with this id in the latest dialog if that dialog shows, else null. */
    static String dialogText(int id) {
        Dialog d = shownDialog();
        // Null both when no dialog shows and when the shown one lacks the view.
        TextView v = d == null ? null : d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** Waits for an alert dialog that asks to confirm (a shown positive button) and taps that button. */
    static void confirm() {
        TestSupport.awaitValue("no confirmation shows", ticking(() -> {
            Dialog d = shownDialog();
            // Only an AlertDialog with a visible positive button qualifies; a custom dialog gives
            // null and the wait continues.
            return d instanceof AlertDialog ? shown(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)) : null;
        })).performClick();
    }

    /** The view of a profile tab (0 posts, 1 followers, 2 following). */
    static View tab(Activity a, int index) {
        // The adapter can be null before the pager is set up; getItem gives the page fragment,
        // whose view is null until created.
        ProfileTabsPagerAdapter tabs = (ProfileTabsPagerAdapter) ((ViewPager) a.findViewById(R.id.profileViewPager)).getAdapter();
        return tabs == null ? null : tabs.getItem(index).getView();
    }

    @Test
    public void editProfileSavesNameAndAddressAndProfileShowsThem() {
        signIn(2);
        org.robolectric.android.controller.ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("from_where", "from_home")).setup();
        UserProfileActivity a = profile.get();
        TestSupport.awaitEquals("Asha Verma", ticking(() -> text(a, R.id.user_name)));
        a.findViewById(R.id.profileEdit).performClick();
        // The edit screen is the activity the button started, prefilled with the city chosen at
        // sign-in.
        Activity edit = TestSupport.next(a);
        TestSupport.awaitEquals("Bhopal", () -> text(edit, R.id.et_address));
        ((EditText) edit.findViewById(R.id.et_username)).setText("Asha V. Verma");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Kolar Road, Bhopal");
        edit.findViewById(R.id.button_save).performClick();
        assertTrue("the edit screen did not close after saving", until(edit::isFinishing, TestSupport.WAIT));
        // The server must hold the new first name, while gender stays as it was.
        assertEquals("Asha V. Verma", servers.news().user(2).get("first_name").getAsString());
        assertEquals("Female", servers.news().user(2).get("gender").getAsString());
        // Pause then resume makes the profile reload and show the edited values.
        profile.pause().resume();
        TestSupport.awaitEquals("Kolar Road, Bhopal", ticking(() -> text(a, R.id.userCity)));
        TestSupport.awaitEquals("Asha V. Verma", ticking(() -> text(a, R.id.user_name)));
    }

    @Test
    public void otherProfileFollowUnfollowAndReport() {
        signIn(4);
        // User 4 views user 3, starting as from a profile click.
        OtherUserProfileActivity a = start(OtherUserProfileActivity.class, new Intent().putExtra("from_where", "from_profile_click").putExtra("followingId", "3"));
        assertTrue(until(() -> TestSupport.texts(a).contains("State assembly passes supplementary budget"), TestSupport.WAIT));
        TestSupport.awaitEquals("Ravi Sharma", ticking(() -> text(a, R.id.user_name)));
        TestSupport.awaitEquals("1", ticking(() -> text(a, R.id.followersCount)));
        TestSupport.awaitValue("no Follow button", ticking(() -> shown(a.findViewById(R.id.profileFollow)))).performClick();
        // Following raises user 3's followers from 1 to 2.
        TestSupport.awaitEquals("2", ticking(() -> text(a, R.id.followersCount)));
        assertTrue(servers.news().followingOf(4).contains(3));
        TestSupport.awaitValue("no Unfollow button", ticking(() -> shown(a.findViewById(R.id.profileUnFollow)))).performClick();
        // Unfollow takes effect only after the confirmation dialog's positive button.
        confirm();
        TestSupport.awaitEquals("1", ticking(() -> text(a, R.id.followersCount)));
        assertFalse(servers.news().followingOf(4).contains(3));
        TestSupport.awaitValue("no Report button", ticking(() -> shown(a.findViewById(R.id.ivReport)))).performClick();
        TestSupport.awaitEquals("Do you want to report this user?", ticking(() -> dialogText(R.id.tv_message)));
        dialogView(R.id.yes).performClick();
        assertTrue("the server got no report", until(() -> !servers.news().reports().isEmpty(), TestSupport.WAIT));
        // reported_to holds the reported user's id as a string.
        assertEquals("3", servers.news().reports().get(0).get("reported_to"));
        // The same dialog view then shows the outcome.
        TestSupport.awaitEquals("User reported", ticking(() -> dialogText(R.id.tv_message)));
    }

    /** The followers list on user 2's own profile, once she has unfollowed Ravi from its first row. */
    private static RecyclerView unfollowRaviFromFollowers(UserProfileActivity a) {
        assertTrue(until(() -> byText(tab(a, 1), "Ravi Sharma") != null, TestSupport.WAIT));
        RecyclerView followers = tab(a, 1).findViewById(R.id.follower_recyclerview);
        // Uses the row at adapter position 0, so the followed user must be the first follower
        // listed.
        TestSupport.awaitValue("no Unfollow on Ravi's row", ticking(() ->
                shown(followers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_following)))).performClick();
        confirm();
        return followers;
    }

    @Test
    public void followersListUnfollowAndFollowBack() {
        signIn(2);
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        RecyclerView followers = unfollowRaviFromFollowers(a);
        // Unfollowing that follower drops user 2's following count to 0.
        TestSupport.awaitEquals("0", ticking(() -> text(a, R.id.followingCount)));
        assertFalse(servers.news().followingOf(2).contains(3));
        // The following tab then shows its empty message.
        assertTrue(until(() -> byText(tab(a, 2), "You don't follow anyone yet") != null, TestSupport.WAIT));
        // The same row now offers Follow, which puts user 3 back on the following tab.
        TestSupport.awaitValue("no Follow on Ravi's row", ticking(() ->
                shown(followers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_follow)))).performClick();
        assertTrue(until(() -> byText(tab(a, 2), "Ravi Sharma") != null, TestSupport.WAIT));
        assertTrue(servers.news().followingOf(2).contains(3));
    }

    /** After an unfollow the followers list reloads; when the reload fails, a scroll finds none of the rows it dropped. */
    @Test
    public void followersListDropsItsRowsWhenItsReloadFails() {
        // A short screen, so the list has room to scroll by 2000 px.
        RuntimeEnvironment.setQualifiers("w400dp-h500dp");
        signIn(2);
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        RecyclerView followers = unfollowRaviFromFollowers(a);
        // Waits until the server has applied the unfollow and the reply has arrived before
        // stopping the servers.
        TestSupport.await("the unfollow's reply did not arrive", () -> !servers.news().followingOf(2).contains(3) && TestSupport.answered());
        // The servers stay stopped only inside try; finally starts them again whatever happens.
        StubServers.stop();
        try {
            // Moves the clock 2 s so the list's reload after the unfollow fires and fails with no
            // server.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
            TestSupport.await("the reload's failure did not arrive", TestSupport::answered);
            followers.scrollBy(0, 2000);
            // With its rows dropped, the list has no children bound after the scroll.
            TestSupport.await("rows of the old list still show", () -> followers.getChildCount() == 0);
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void ownPostsFilterAndDeleteDraftAndUnderReviewPost() throws Exception {
        SharedPreferenceManager prefs = signIn(2);
        // Seeds one draft with a negative id and DRAFT status in the retry list.
        prefs.saveString("retry list", "[{\"news_id\":-7,\"news_name_hindi\":\"Draft about Kolar dam\",\"status\":\"DRAFT\",\"view_type\":\"news\",\"author_id\":\"2\"}]");
        // Adds a post for user 2 that stays under review.
        post("{\"author_id\":\"2\",\"title\":\"Pending story on Bhopal roads\",\"city_id\":\"11\",\"category_id\":\"1\"}");
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        assertTrue(until(() -> byText(tab(a, 0), "Draft about Kolar dam") != null, TestSupport.WAIT));
        // 6 is the 4 seeded posts plus the draft and the pending post.
        TestSupport.awaitEquals("6", ticking(() -> text(a, R.id.postCount)));
        // The published filter hides both the pending post and the draft.
        tab(a, 0).findViewById(R.id.publishedStatus).performClick();
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") == null
                && byText(tab(a, 0), "Upper Lake clean-up drive draws thousands of volunteers") != null, TestSupport.WAIT));
        assertNull(byText(tab(a, 0), "Draft about Kolar dam"));
        // The draft filter shows the draft and the pending post but no published one.
        tab(a, 0).findViewById(R.id.draftStatus).performClick();
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") != null
                && byText(tab(a, 0), "Upper Lake clean-up drive draws thousands of volunteers") == null, TestSupport.WAIT));
        TestSupport.awaitValue("no draft row", ticking(() -> byText(tab(a, 0), "Draft about Kolar dam"))).performClick();
        dialogView(R.id.delete_layout).performClick();
        confirm();
        // Deleting the only draft leaves an empty JSON array, not an empty string.
        TestSupport.awaitEquals("[]", () -> prefs.getString("retry list", ""));
        assertTrue(until(() -> byText(tab(a, 0), "Draft about Kolar dam") == null, TestSupport.WAIT));
        // Counted first so the server-side delete shows as one article fewer.
        int before = servers.news().articles().size();
        TestSupport.awaitValue("no under-review row", ticking(() -> byText(tab(a, 0), "Pending story on Bhopal roads"))).performClick();
        dialogView(R.id.delete_layout).performClick();
        confirm();
        assertTrue("the server kept the post", until(() -> servers.news().articles().size() == before - 1, TestSupport.WAIT));
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") == null, TestSupport.WAIT));
    }

    /** A news post sent to the server as the posting screen sends it (it stays under review). */
    static void post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.newsportal.example/v1/post/news").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The try closes the body stream before getResponseCode sends the request and reads the
        // reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the calling test.
        assertEquals(200, c.getResponseCode());
    }
}
