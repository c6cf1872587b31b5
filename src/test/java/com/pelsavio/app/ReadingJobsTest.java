package com.pelsavio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.gson.JsonObject;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.ConsumptionActivity;
import com.pelsavio.app.activity.DeepLinkActivity;
import com.pelsavio.app.activity.PhotoZoomActivity;
import com.pelsavio.app.activity.PhotoZoomViewPagerActivity;
import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.fragment.ConsumptionArticleFragment;
import com.pelsavio.app.fragment.ConsumptionVideoFragment;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.stubs.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import sdk.utils.wd.utils.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pelsavio.app.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/** C1-C6: reading an article or a video, its actions, the fragment host, photos and deep links. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    private Application app;

    /** Reader: user 4 (follows nobody), signed in earlier; the app's start fetched config, strings and her token. */
    @Before
    public void signedInStart() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        for (String k : new String[]{"auth_token", "unanymous_auth"}) prefs.clearDataWithKey(k);
        prefs.saveBoolean("first_launch", false);
        prefs.saveInt("user_id", 4);
        prefs.saveString("user_sign_up", "signup_complete");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> prefs.exists("auth_token"), 20000));
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
    }

    /** The intent a feed card sends (FeedCategoryDataAdapter): the card's ContentData, its view count, not a deep link. */
    private Intent card(Class<? extends Activity> screen, int id) {
        JsonObject a = servers.news().article(id);
        ContentData data = new ContentData();
        data.setNewsId(id);
        data.setStatus(a.get("status").getAsString());
        data.setIsVideo(a.has("video") ? 1 : 0);
        if (a.has("video")) {
            data.setVideoPath(a.get("video").getAsString());
        }
        return new Intent(app, screen).putExtra("current_view_count", a.get("views").getAsString())
                .putExtra("is_deep_link", false).putExtra("article_list", (Parcelable) data);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int count(int id, String key) {
        return servers.news().article(id).get(key).getAsInt();
    }

    private ArticleConsumptionActivity openArticle(int id) {
        ArticleConsumptionActivity a = Robolectric.buildActivity(ArticleConsumptionActivity.class, card(ArticleConsumptionActivity.class, id)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> shown(a, R.id.follow_unfollow) || shown(a, R.id.following), 20000));
        return a;
    }

    @Test
    public void readArticle() {
        ArticleConsumptionActivity a = openArticle(101);
        assertEquals("Upper Lake clean-up drive draws thousands of volunteers", text(a, R.id.newsTitle));
        assertTrue(text(a, R.id.news_content).startsWith("More than three thousand residents joined"));
        assertEquals("Asha Verma", text(a, R.id.contributorName));
        assertEquals("2024-05-02 09:30:00", text(a, R.id.contributor_type));
        assertTrue(TestSupport.texts(a).containsAll(java.util.Arrays.asList("Bhopal", "Lakes")));
        assertEquals("84", text(a, R.id.tvLikeCount));
        assertEquals("3", text(a, R.id.tvDislikeCount));
        assertEquals("1521", text(a, R.id.txt_view_count));
        assertEquals(1521, count(101, "views"));
        assertTrue(shown(a, R.id.photo_icon));
        assertFalse(shown(a, R.id.customProgress));
    }

    @Test
    public void articleActions() {
        ArticleConsumptionActivity a = openArticle(101);
        a.findViewById(R.id.like_layout).performClick();
        assertTrue(TestSupport.idleUntil(() -> count(101, "likes") == 85, 10000));
        assertEquals("85", text(a, R.id.tvLikeCount));
        a.findViewById(R.id.like_layout).performClick();
        assertTrue(TestSupport.idleUntil(() -> count(101, "likes") == 84, 10000));
        TestSupport.idleUntil(() -> false, 1500); // the reply's totals reach the screen before the next tap
        a.findViewById(R.id.dislike_layout).performClick();
        assertTrue(TestSupport.idleUntil(() -> count(101, "likes") == 84 && count(101, "dislikes") == 4
                && "4".equals(text(a, R.id.tvDislikeCount)), 10000));

        a.findViewById(R.id.fb_share_layout).performClick();
        Intent fb = shadowOf(a).getNextStartedActivity();
        assertTrue(fb.getDataString().endsWith("https://www.newsportal.example/share.php?artid=101&ct=news"));
        assertTrue(TestSupport.idleUntil(() -> count(101, "fb") == 13, 10000));

        a.findViewById(R.id.report_share_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != ask, 10000));
        Map<String, String> report = servers.news().reports().get(0);
        assertEquals("101", report.get("article_id"));
        assertEquals("4", report.get("user_id"));
        assertEquals("Post reported", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());

        a.findViewById(R.id.follow_unfollow).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(a, R.id.following), 10000));
        assertTrue(servers.news().followingOf(4).contains(2));
        a.findViewById(R.id.following).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(a, R.id.follow_unfollow), 10000));
        assertFalse(servers.news().followingOf(4).contains(2));
    }

    /** WhatsApp share of an article: storage permission, the image card through the FileProvider, counted on RESULT_OK. */
    @Test
    public void whatsappImageCard() {
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        ArticleConsumptionActivity a = openArticle(102);
        a.findViewById(R.id.wp_share_layout).performClick();
        assertEquals(2000, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(2000, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] share = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_SEND.equals(started.intent.getAction())) {
                share[0] = started.intent;
            }
            return share[0] != null;
        }, 20000));
        assertEquals("com.whatsapp", share[0].getPackage());
        assertEquals("image/jpeg", share[0].getType());
        assertEquals("https://www.newsportal.example/share.php?artid=102&ct=news", share[0].getStringExtra(Intent.EXTRA_TEXT));
        Uri card = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelsavio.app.provider", card.getAuthority());
        shadowOf(a).receiveResult(share[0], Activity.RESULT_OK, null);
        assertEquals("10", text(a, R.id.whatsappShareCount));
        assertTrue(TestSupport.idleUntil(() -> count(102, "wapp") == 10, 10000));
    }

    /** Under Review and Rejected cards show the message instead of loading; a missing article ends the spinner. */
    @Test
    public void articleStatusBranches() {
        Intent review = card(ArticleConsumptionActivity.class, 103);
        ((ContentData) review.getParcelableExtra("article_list")).setStatus("Under Review");
        Activity a = Robolectric.buildActivity(ArticleConsumptionActivity.class, review).setup().get();
        assertEquals("This news is saved as a draft", text(a, R.id.tvError));

        ContentData gone = new ContentData();
        gone.setNewsId(999);
        gone.setStatus("Published");
        Activity b = Robolectric.buildActivity(ArticleConsumptionActivity.class,
                new Intent(app, ArticleConsumptionActivity.class).putExtra("article_list", (Parcelable) gone)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "News not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(shown(b, R.id.customProgress));
    }

    @Test
    public void watchVideoFullscreen() throws Exception {
        ActivityController<VideoConsumptionActivity> c = Robolectric.buildActivity(VideoConsumptionActivity.class, card(VideoConsumptionActivity.class, 104)).setup();
        VideoConsumptionActivity v = c.get();
        PlayerWebView player = v.findViewById(R.id.player_view);
        assertEquals("https://www.dailymotion.com/embed/video/x8k2c1a?api=nativeBridge&autoplay=1", shadowOf(player).getLastLoadedUrl());
        assertTrue(TestSupport.idleUntil(() -> "Ravi Sharma".equals(text(v, R.id.contributorName)) && count(104, "views") == 3101
                && "3101".equals(text(v, R.id.viewCount)), 20000));
        assertEquals("Holkar Stadium to host two league matches", text(v, R.id.videoTitle));
        assertEquals("3101", text(v, R.id.viewCount));

        Object bridge = shadowOf(player).getJavascriptInterface("dmpNativeBridge");
        Method event = bridge.getClass().getMethod("triggerEvent", String.class);
        event.setAccessible(true);
        event.invoke(bridge, "event=video_start");
        event.invoke(bridge, "event=fullscreen_toggle_requested");
        TestSupport.idleUntil(() -> false, 100);
        assertFalse(shown(v, R.id.iv_thumbnail));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        Configuration land = new Configuration(v.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertFalse(shown(v, R.id.scrollView));
        v.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        assertTrue(shown(v, R.id.scrollView));
        assertFalse(v.isFinishing());
    }

    @Test
    public void consumptionActivityHostsArticleAndVideo() {
        ConsumptionActivity host = Robolectric.buildActivity(ConsumptionActivity.class, card(ConsumptionActivity.class, 103)).setup().get();
        Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(f instanceof ConsumptionArticleFragment);
        assertTrue(TestSupport.idleUntil(() -> "Ravi Sharma".equals(text(host, R.id.contributorName)) && count(103, "views") == 2211, 20000));
        assertEquals("State assembly passes supplementary budget", text(host, R.id.newsTitle));
        host.findViewById(R.id.like_layout).performClick();
        assertTrue(TestSupport.idleUntil(() -> count(103, "likes") == 98, 10000));

        ConsumptionActivity video = Robolectric.buildActivity(ConsumptionActivity.class, card(ConsumptionActivity.class, 109)).setup().get();
        assertTrue(video.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ConsumptionVideoFragment);
        PlayerWebView player = video.findViewById(R.id.player_view);
        assertTrue(TestSupport.idleUntil(() -> "Video: monsoon preparations along the Kolar canal".equals(text(video, R.id.videoTitle)), 20000));
        assertTrue(shadowOf(player).getLastLoadedUrl().startsWith("https://www.dailymotion.com/embed/video/x8k2c1b?"));
    }

    @Test
    public void photoGalleryAndZoom() {
        ArticleConsumptionActivity a = openArticle(101);
        a.findViewById(R.id.ivNewsImage).performClick();
        Activity gallery = TestSupport.next(a);
        assertTrue(gallery instanceof PhotoZoomViewPagerActivity);
        assertEquals("1 of 2", text(gallery, R.id.photo_count));
        gallery.findViewById(R.id.arrow_right).performClick();
        assertEquals("2 of 2", text(gallery, R.id.photo_count));
        assertFalse(shown(gallery, R.id.arrow_right));
        gallery.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals("https://www.newsportal.example/share.php?artid=101&ct=news", share.getStringExtra(Intent.EXTRA_TEXT));

        ArticleConsumptionActivity single = openArticle(103);
        single.findViewById(R.id.ivNewsImage).performClick();
        Activity zoom = TestSupport.next(single);
        assertTrue(zoom instanceof PhotoZoomActivity);
        assertEquals("https://api.newsportal.example/images/news-103-1-640x360.png", zoom.getIntent().getStringExtra("key_image_url"));
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) zoom.findViewById(R.id.touchimageview)).getDrawable() != null, 10000));
    }

    /** A shared link opens through the manifest's filter; video and article links reach their screens, a bad link closes. */
    @Test
    public void deepLinks() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/share.php?artid=104&ct=video"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        Activity dl = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Activity video = TestSupport.next(dl);
        assertTrue(video instanceof VideoConsumptionActivity);
        assertTrue(TestSupport.idleUntil(() -> "Holkar Stadium to host two league matches".equals(text(video, R.id.videoTitle)), 20000));
        assertTrue(dl.isFinishing());

        Activity dl2 = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/share.php?artid=103&ct=news"))).setup().get();
        ArticleConsumptionActivity article = (ArticleConsumptionActivity) TestSupport.next(dl2);
        assertTrue(TestSupport.idleUntil(() -> "State assembly passes supplementary budget".equals(text(article, R.id.newsTitle)), 20000));
        article.onBackPressed();
        assertEquals("com.pelsavio.app.activity.HomeActivity", shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        Activity bad = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/share.php?artid=103"))).setup().get();
        assertTrue(bad.isFinishing());
        assertNull(shadowOf(bad).getNextStartedActivity());
    }
}
