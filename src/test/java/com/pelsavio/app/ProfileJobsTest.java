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
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.stubs.StubServerRule;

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
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    static SharedPreferenceManager clearPrefs() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            Field f = SharedPreferenceManager.class.getDeclaredField("mPreferences");
            f.setAccessible(true);
            ((android.content.SharedPreferences) f.get(prefs)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return prefs;
    }

    /** A user who signed up earlier and has chosen Bhopal: the splash loads config and strings and gets the user's token. */
    static SharedPreferenceManager signIn(int userId) {
        SharedPreferenceManager prefs = clearPrefs();
        prefs.saveBoolean("app_updated_1.63", true);
        prefs.saveBoolean("first_launch", false);
        prefs.saveBoolean("user_walkthrough_status", true);
        prefs.saveString("user_sign_up", "signup_complete");
        prefs.saveInt("user_id", userId);
        TestSupport.chooseBhopal(prefs);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(until(() -> !prefs.getString("auth_token", "").isEmpty(), 20000));
        return prefs;
    }

    /** As TestSupport.idleUntil, also moving the main looper's clock on, so delayed posts (the screens' 2 s refresh) run. */
    static boolean until(java.util.function.BooleanSupplier condition, long timeoutMs) {
        return TestSupport.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void ownProfileShowsCountsTabsPostsAndShareCard() {
        signIn(2);
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        assertTrue(until(() -> TestSupport.texts(a).contains("Upper Lake clean-up drive draws thousands of volunteers"), 15000));
        assertEquals("Asha Verma", text(a, R.id.user_name));
        assertEquals("4", text(a, R.id.postCount));
        assertEquals("1", text(a, R.id.followersCount));
        TabLayout tabs = a.findViewById(R.id.profileTabs);
        assertEquals("Followers", tabs.getTabAt(1).getText().toString());
        a.findViewById(R.id.profileShare).performClick();
        Dialog card = dialog();
        assertTrue(TestSupport.texts(card.getWindow().getDecorView()).contains("Asha Verma"));
    }

    /** The shown view (under root) whose text is the given one, or null. */
    static View byText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The view of a profile tab (0 posts, 1 followers, 2 following). */
    static View tab(Activity a, int index) {
        ProfileTabsPagerAdapter tabs = (ProfileTabsPagerAdapter) ((ViewPager) a.findViewById(R.id.profileViewPager)).getAdapter();
        return tabs == null ? null : tabs.getItem(index).getView();
    }

    @Test
    public void editProfileSavesNameAndAddressAndProfileShowsThem() {
        signIn(2);
        org.robolectric.android.controller.ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("from_where", "from_home")).setup();
        UserProfileActivity a = profile.get();
        assertTrue(until(() -> "Asha Verma".equals(text(a, R.id.user_name)), 15000));
        a.findViewById(R.id.profileEdit).performClick();
        Activity edit = TestSupport.next(a);
        assertEquals("Bhopal", text(edit, R.id.et_address));
        ((EditText) edit.findViewById(R.id.et_username)).setText("Asha V. Verma");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Kolar Road, Bhopal");
        edit.findViewById(R.id.button_save).performClick();
        assertTrue(until(edit::isFinishing, 10000));
        assertEquals("Asha V. Verma", servers.news().user(2).get("first_name").getAsString());
        assertEquals("Female", servers.news().user(2).get("gender").getAsString());
        profile.pause().resume();
        assertTrue(until(() -> "Kolar Road, Bhopal".equals(text(a, R.id.userCity)), 10000));
        assertEquals("Asha V. Verma", text(a, R.id.user_name));
    }

    @Test
    public void otherProfileFollowUnfollowAndReport() {
        signIn(4);
        OtherUserProfileActivity a = start(OtherUserProfileActivity.class, new Intent().putExtra("from_where", "from_profile_click").putExtra("followingId", "3"));
        assertTrue(until(() -> TestSupport.texts(a).contains("State assembly passes supplementary budget"), 15000));
        assertEquals("Ravi Sharma", text(a, R.id.user_name));
        assertEquals("1", text(a, R.id.followersCount));
        a.findViewById(R.id.profileFollow).performClick();
        assertTrue(until(() -> "2".equals(text(a, R.id.followersCount)), 10000));
        assertTrue(servers.news().followingOf(4).contains(3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.profileUnFollow).getVisibility());
        a.findViewById(R.id.profileUnFollow).performClick();
        confirm();
        assertTrue(until(() -> "1".equals(text(a, R.id.followersCount)), 10000));
        assertFalse(servers.news().followingOf(4).contains(3));
        a.findViewById(R.id.ivReport).performClick();
        dialog().findViewById(R.id.yes).performClick();
        assertTrue(until(() -> !servers.news().reports().isEmpty(), 10000));
        assertEquals("3", servers.news().reports().get(0).get("reported_to"));
        assertEquals("User reported", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void followersListUnfollowAndFollowBack() {
        signIn(2);
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        assertTrue(until(() -> tab(a, 1) != null && byText(tab(a, 1), "Ravi Sharma") != null, 15000));
        RecyclerView followers = tab(a, 1).findViewById(R.id.follower_recyclerview);
        followers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_following).performClick();
        confirm();
        assertTrue(until(() -> "0".equals(text(a, R.id.followingCount)), 10000));
        assertFalse(servers.news().followingOf(2).contains(3));
        assertTrue(until(() -> byText(tab(a, 2), "You don't follow anyone yet") != null, 10000));
        View row = followers.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(until(() -> row.findViewById(R.id.button_follow).getVisibility() == View.VISIBLE, 5000));
        row.findViewById(R.id.button_follow).performClick();
        assertTrue(until(() -> byText(tab(a, 2), "Ravi Sharma") != null, 10000));
        assertTrue(servers.news().followingOf(2).contains(3));
    }

    @Test
    public void ownPostsFilterAndDeleteDraftAndUnderReviewPost() throws Exception {
        SharedPreferenceManager prefs = signIn(2);
        prefs.saveString("retry list", "[{\"news_id\":-7,\"news_name_hindi\":\"Draft about Kolar dam\",\"status\":\"DRAFT\",\"view_type\":\"news\",\"author_id\":\"2\"}]");
        post("{\"author_id\":\"2\",\"title\":\"Pending story on Bhopal roads\",\"city_id\":\"11\",\"category_id\":\"1\"}");
        UserProfileActivity a = start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        assertTrue(until(() -> tab(a, 0) != null && byText(tab(a, 0), "Draft about Kolar dam") != null, 15000));
        assertEquals("6", text(a, R.id.postCount));
        tab(a, 0).findViewById(R.id.publishedStatus).performClick();
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") == null
                && byText(tab(a, 0), "Upper Lake clean-up drive draws thousands of volunteers") != null, 10000));
        assertNull(byText(tab(a, 0), "Draft about Kolar dam"));
        tab(a, 0).findViewById(R.id.draftStatus).performClick();
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") != null
                && byText(tab(a, 0), "Upper Lake clean-up drive draws thousands of volunteers") == null, 10000));
        byText(tab(a, 0), "Draft about Kolar dam").performClick();
        dialog().findViewById(R.id.delete_layout).performClick();
        confirm();
        assertTrue(until(() -> byText(tab(a, 0), "Draft about Kolar dam") == null, 5000));
        assertEquals("[]", prefs.getString("retry list", ""));
        int before = servers.news().articles().size();
        byText(tab(a, 0), "Pending story on Bhopal roads").performClick();
        dialog().findViewById(R.id.delete_layout).performClick();
        confirm();
        assertTrue(until(() -> servers.news().articles().size() == before - 1, 10000));
        assertTrue(until(() -> byText(tab(a, 0), "Pending story on Bhopal roads") == null, 5000));
    }

    /** A news post sent to the server as the posting screen sends it (it stays under review). */
    static void post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.newsportal.example/v1/post/news").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
