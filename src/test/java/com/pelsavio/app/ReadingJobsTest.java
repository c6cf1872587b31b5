/*
 * Robolectric tests drive the reading screens (article, video, the fragment host, the photo
 * viewers and the deep-link entry) against in-process stub servers, checking both what each screen
 * shows and what the stub recorded. Every test starts from the signed-in reader that signedInStart
 * leaves behind, builds a screen from an intent shaped like a feed card's, then taps views and
 * polls with TestSupport.await, awaitEquals or awaitValue until screen and server agree. Between
 * taps the tests wait on TestSupport::answered so each reply has landed before the next action.
 * Tests that stop StubServers to leave a request unanswered restart them in finally, so later
 * tests find the servers running.
 */
package com.pelsavio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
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
import com.pelsavio.app.utils.Utils;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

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
import java.util.Arrays;
import java.util.List;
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

    /**
     * Holds the news stub: card() builds intents from its article JSON, count() reads its live
     * counters, and tests read the reports and follows it recorded.
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /**
     * Set in signedInStart and used as the context for card() intents, the package manager and
     * permission grants.
     */
    private Application app;

    /** Reader: user 4 (follows nobody), signed in earlier; the app's start fetched config, strings and her token. */
    @Before
    public void signedInStart() {
        // Clearing both token keys forces the splash to fetch a fresh token; the await below only
        // ends once auth_token is stored again.
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        for (String k : new String[]{"auth_token", "unanymous_auth"}) prefs.clearDataWithKey(k);
        // These three values make the splash treat the app as past first launch, with user 4 fully
        // signed up, which is the state the class comment describes.
        prefs.saveBoolean("first_launch", false);
        prefs.saveInt("user_id", 4);
        prefs.saveString("user_sign_up", "signup_complete");
        // setup() runs the splash through create, start and resume, which starts its config,
        // strings and token requests.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestSupport.await("no token for the reader", () -> prefs.exists("auth_token"));
        // Drains every activity the splash started, so later TestSupport.next or started calls see
        // only what the screen under test starts.
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
    }

    /**
     * The intent a feed card sends (FeedCategoryDataAdapter): the card's ContentData, its view count as the card shows
     * it (K form from 1,000 on: 1520 is "1.5K"), not a deep link.
     */
    private Intent card(Class<? extends Activity> screen, int id) {
        // The article JSON comes from the stub, so a test that edits it first (as
        // blankBodyShowsShareTray does) changes the card built here.
        JsonObject a = servers.news().article(id);
        ContentData data = new ContentData();
        data.setNewsId(id);
        data.setStatus(a.get("status").getAsString());
        // The card is a video only when the JSON has a "video" key; only then is a video path
        // copied, so articles keep none.
        data.setIsVideo(a.has("video") ? 1 : 0);
        if (a.has("video")) {
            data.setVideoPath(a.get("video").getAsString());
        }
        // The count goes through the same K conversion as the feed card, so for 1520 views the
        // extra holds "1.5K", not the number. The Parcelable cast picks that putExtra overload,
        // which getParcelableExtra reads back in articleStatusBranches.
        return new Intent(app, screen).putExtra("current_view_count", Utils.convertThousandToK(a.get("views").getAsLong()))
                .putExtra("is_deep_link", false).putExtra("article_list", (Parcelable) data);
    }

    /**
     * True only for VISIBLE: INVISIBLE and GONE both count as not shown. The view must exist in
     * the current layout.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the stub's counter at call time, so inside awaitEquals it keeps polling until the
     * server has handled the request that changes it.
     */
    private int count(int id, String key) {
        return servers.news().article(id).get(key).getAsInt();
    }

    /** The showing dialog that has this view and is not the given one (a dialog the page opens later). */
    private static Dialog dialogWith(int id, Dialog not) {
        // Only the most recent dialog is examined. Null is returned while it is missing, hidden,
        // the excluded one or lacks the view, so awaitValue keeps polling until the new dialog
        // appears.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != not && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** An article page once it has loaded: its follow state shows and every reply it asked for has been handled. */
    private ArticleConsumptionActivity openArticle(int id) {
        // Built from a card intent; the first wait needs either follow view visible, which only
        // happens once the author's follow state has loaded.
        ArticleConsumptionActivity a = Robolectric.buildActivity(ArticleConsumptionActivity.class, card(ArticleConsumptionActivity.class, id)).setup().get();
        TestSupport.await("no follow state on the page", () -> shown(a, R.id.follow_unfollow) || shown(a, R.id.following));
        // Waiting for every open request keeps later taps from racing the page's loading replies.
        TestSupport.await("the page's requests still open", TestSupport::answered);
        return a;
    }

    @Test
    public void readArticle() {
        ArticleConsumptionActivity a = openArticle(101);
        TestSupport.awaitEquals("Upper Lake clean-up drive draws thousands of volunteers", () -> text(a, R.id.newsTitle));
        TestSupport.await("the article's text", () -> text(a, R.id.news_content).startsWith("More than three thousand residents joined"));
        TestSupport.awaitEquals("Asha Verma", () -> text(a, R.id.contributorName));
        TestSupport.awaitEquals("2024-05-02 09:30:00", () -> text(a, R.id.contributor_type));
        TestSupport.await("the article's tags", () -> TestSupport.texts(a).containsAll(Arrays.asList("Bhopal", "Lakes")));
        TestSupport.awaitEquals("84", () -> text(a, R.id.tvLikeCount));
        TestSupport.awaitEquals("3", () -> text(a, R.id.tvDislikeCount));
        // The screen shows the full number, not the card's K form, and the next line checks that
        // the server holds the same total.
        TestSupport.awaitEquals("1521", () -> text(a, R.id.txt_view_count));
        assertEquals(1521, count(101, "views"));
        TestSupport.await("no photo icon", () -> shown(a, R.id.photo_icon));
        // The spinner must be hidden once loading ends; a visible spinner fails the test.
        TestSupport.await("the spinner still shows", () -> !shown(a, R.id.customProgress));
        // the card showed "1.5K": the page still has the lists refresh the article
        TestSupport.await("no list refresh for 101", () -> TestSupport.refreshed(101));
    }

    /** A view that the server never counted takes nothing off the page's count. */
    @Test
    public void unansweredViewLeavesTheCount() {
        // The card is built while the stubs still run; only the page's own requests then go
        // unanswered.
        Intent card = card(ArticleConsumptionActivity.class, 101);
        StubServers.stop();
        try {
            Activity a = Robolectric.buildActivity(ArticleConsumptionActivity.class, card).setup().get();
            TestSupport.await("the page's requests still open", TestSupport::answered);
            // With no reply the page shows "0" rather than the card's K string.
            TestSupport.awaitEquals("0", () -> text(a, R.id.txt_view_count));
        } finally {
            StubServers.start();
        }
    }

    /** Turning the phone while reading counts no second view. */
    @Test
    public void turningThePhoneCountsNoSecondView() {
        ActivityController<ArticleConsumptionActivity> page = Robolectric.buildActivity(ArticleConsumptionActivity.class,
                card(ArticleConsumptionActivity.class, 101)).setup();
        // Waits until the first view has been counted, so the check after rotating compares
        // against a settled total.
        TestSupport.awaitEquals(1521, () -> count(101, "views"));
        // Adds the landscape qualifier so configurationChange delivers a real orientation change
        // to the page.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        TestSupport.await("the page's requests still open", TestSupport::answered);
        // Still 1521 after rotation and after every request has finished, so the rotated page sent
        // no second view.
        assertEquals(1521, count(101, "views"));
    }

    /** A dislike that the server never got gives back the like that the tap took off. */
    @Test
    public void unansweredDislikeGivesTheLikeBack() {
        ArticleConsumptionActivity a = openArticle(101);
        // First a like that the server answers (84 to 85), so the later dislike has a like to take
        // off.
        a.findViewById(R.id.like_layout).performClick();
        TestSupport.awaitEquals("85", () -> text(a, R.id.tvLikeCount));
        TestSupport.await("the like's reply did not arrive", TestSupport::answered);
        StubServers.stop();
        try {
            a.findViewById(R.id.dislike_layout).performClick();
            TestSupport.await("the dislike's failure did not arrive", TestSupport::answered);
            // All three values are read in one poll: like count back at 85, dislike count still 3
            // and the like box still checked. Together they show the failed dislike undid its
            // change on screen.
            TestSupport.awaitEquals(Arrays.<Object>asList("85", "3", true), () -> Arrays.<Object>asList(text(a, R.id.tvLikeCount),
                    text(a, R.id.tvDislikeCount), ((CompoundButton) a.findViewById(R.id.likeIconCheckbox)).isChecked()));
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void articleActions() {
        ArticleConsumptionActivity a = openArticle(101);
        // Like then unlike moves the server count 84 to 85 and back to 84; the dislike then moves
        // dislikes 3 to 4.
        a.findViewById(R.id.like_layout).performClick();
        TestSupport.awaitEquals(85, () -> count(101, "likes"));
        TestSupport.awaitEquals("85", () -> text(a, R.id.tvLikeCount));
        // each reply's totals reach the screen before the next tap (a tap counts on from what the screen shows)
        TestSupport.await("the like's reply did not arrive", TestSupport::answered);
        a.findViewById(R.id.like_layout).performClick();
        TestSupport.awaitEquals(84, () -> count(101, "likes"));
        TestSupport.await("the unlike's reply did not arrive", TestSupport::answered);
        a.findViewById(R.id.dislike_layout).performClick();
        TestSupport.awaitEquals(Arrays.<Object>asList(84, 4, "4"), () -> Arrays.<Object>asList(count(101, "likes"), count(101, "dislikes"), text(a, R.id.tvDislikeCount)));
        TestSupport.await("the dislike's reply did not arrive", TestSupport::answered);

        // The share tap starts an intent whose data ends with the article's share link; the stub's
        // share counter then reaches 13.
        a.findViewById(R.id.fb_share_layout).performClick();
        Intent fb = TestSupport.started(a);
        assertTrue(fb.getDataString().endsWith("https://www.newsportal.example/share.php?artid=101&ct=news"));
        TestSupport.awaitEquals(13, () -> count(101, "fb"));

        a.findViewById(R.id.report_share_layout).performClick();
        // The report tap opens a question dialog, found as the showing dialog that has a yes
        // button.
        Dialog ask = TestSupport.awaitValue("no report question", () -> dialogWith(R.id.yes, null));
        assertEquals("Do you want to report this post?", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        // Passing ask excludes the question dialog, so only the dialog opened by the report's
        // reply matches.
        Dialog reported = TestSupport.awaitValue("no reply to the report", () -> dialogWith(R.id.tv_message, ask));
        // Exactly one report must reach the stub, carrying article 101 and user 4.
        TestSupport.awaitEquals(1, () -> servers.news().reports().size());
        Map<String, String> report = servers.news().reports().get(0);
        assertEquals("101", report.get("article_id"));
        assertEquals("4", report.get("user_id"));
        assertEquals("Post reported", ((TextView) reported.findViewById(R.id.tv_message)).getText().toString());

        // Following the author (user 2) swaps the follow view for the following view and adds 2 to
        // user 4's follows on the server.
        a.findViewById(R.id.follow_unfollow).performClick();
        TestSupport.await("the page does not show Following", () -> shown(a, R.id.following));
        TestSupport.await("the server has no follow of 2 by 4", () -> servers.news().followingOf(4).contains(2));
        a.findViewById(R.id.following).performClick();
        // Unfollowing asks first in an AlertDialog; its positive button sends the unfollow, which
        // restores the follow view and removes the server's follow.
        AlertDialog unfollow = TestSupport.awaitValue("no unfollow question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        unfollow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await("the page does not show Follow", () -> shown(a, R.id.follow_unfollow));
        TestSupport.await("the server still has the follow of 2 by 4", () -> !servers.news().followingOf(4).contains(2));
    }

    /** WhatsApp share of an article: storage permission, the image card through the FileProvider, counted on RESULT_OK. */
    @Test
    public void whatsappImageCard() {
        // Registers an activity for text/plain sends so the package manager reports the chat app
        // as installed and the page offers the share.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        ArticleConsumptionActivity a = openArticle(102);
        a.findViewById(R.id.wp_share_layout).performClick();
        // The share first asks for storage permission with request code 2000.
        assertEquals(2000, TestSupport.awaitValue("no permission asked", () -> shadowOf(a).getLastRequestedPermission()).requestCode);
        // The test grants the permission and calls onRequestPermissionsResult itself, since no
        // permission dialog runs here.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(2000, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Skips started intents that are not ACTION_SEND until the share appears.
        Intent share = TestSupport.awaitValue("no share started", () -> {
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            return started != null && Intent.ACTION_SEND.equals(started.intent.getAction()) ? started.intent : null;
        });
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        assertEquals("https://www.newsportal.example/share.php?artid=102&ct=news", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image card travels as a content URI under the app's FileProvider authority, not as a
        // file path.
        Uri card = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelsavio.app.provider", card.getAuthority());
        // Only after the share reports RESULT_OK does the page count it, on screen and on the
        // server (both 10).
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
        TestSupport.awaitEquals("10", () -> text(a, R.id.whatsappShareCount));
        TestSupport.awaitEquals(10, () -> count(102, "wapp"));
    }

    /** The fragment host: a post whose body is only a line break still shows its share tray. */
    @Test
    public void blankBodyShowsShareTray() {
        // The stub article is changed before the card is built, so the host loads a body that is
        // only a line break.
        servers.news().article(102).addProperty("content", "\n");
        ConsumptionActivity host = Robolectric.buildActivity(ConsumptionActivity.class, card(ConsumptionActivity.class, 102)).setup().get();
        // The null check comes first because the tray view may not be in the layout yet, and
        // shown() needs the view to exist.
        TestSupport.await("no share tray", () -> host.findViewById(R.id.layout_share_tray) != null && shown(host, R.id.layout_share_tray));
    }

    /** Under Review and Rejected cards show the message instead of loading; a missing article ends the spinner. */
    @Test
    public void articleStatusBranches() {
        Intent review = card(ArticleConsumptionActivity.class, 103);
        ((ContentData) review.getParcelableExtra("article_list")).setStatus("Under Review");
        Activity a = Robolectric.buildActivity(ArticleConsumptionActivity.class, review).setup().get();
        TestSupport.awaitEquals("This news is saved as a draft", () -> text(a, R.id.tvError));
        TestSupport.await("the spinner still shows over the draft message", () -> !shown(a, R.id.customProgress));

        // Id 999 has no stub article; the intent also carries no view count or deep-link extra.
        ContentData gone = new ContentData();
        gone.setNewsId(999);
        gone.setStatus("Published");
        Activity b = Robolectric.buildActivity(ArticleConsumptionActivity.class,
                new Intent(app, ArticleConsumptionActivity.class).putExtra("article_list", (Parcelable) gone)).setup().get();
        // A missing article is reported by toast, and the spinner must still be hidden.
        TestSupport.awaitEquals("News not found", ShadowToast::getTextOfLatestToast);
        TestSupport.await("the spinner still shows", () -> !shown(b, R.id.customProgress));
    }

    @Test
    public void watchVideoFullscreen() throws Exception {
        ActivityController<VideoConsumptionActivity> c = Robolectric.buildActivity(VideoConsumptionActivity.class, card(VideoConsumptionActivity.class, 104)).setup();
        VideoConsumptionActivity v = c.get();
        PlayerWebView player = TestSupport.awaitValue("no player", () -> v.findViewById(R.id.player_view));
        // The player loads the video's embed URL with the native bridge and autoplay parameters.
        TestSupport.awaitEquals("https://www.dailymotion.com/embed/video/x8k2c1a?api=nativeBridge&autoplay=1", () -> shadowOf(player).getLastLoadedUrl());
        // Contributor, server view count and screen view count are checked in one poll, so the
        // counted view and the shown total must match.
        TestSupport.awaitEquals(Arrays.<Object>asList("Ravi Sharma", 3101, "3101"), () -> Arrays.<Object>asList(text(v, R.id.contributorName), count(104, "views"), text(v, R.id.viewCount)));
        TestSupport.awaitEquals("Holkar Stadium to host two league matches", () -> text(v, R.id.videoTitle));
        TestSupport.awaitEquals("3101", () -> text(v, R.id.viewCount));
        // the card showed "3.1K": the page still has the lists refresh the video (this page logs no view analytics event)
        TestSupport.await("no list refresh for 104", () -> TestSupport.refreshed(104));

        // The player's JavaScript interface is called by reflection with the same event strings
        // the player would send; setAccessible allows the call whatever the bridge class's access.
        Object bridge = shadowOf(player).getJavascriptInterface("dmpNativeBridge");
        Method event = bridge.getClass().getMethod("triggerEvent", String.class);
        event.setAccessible(true);
        event.invoke(bridge, "event=video_start");
        event.invoke(bridge, "event=fullscreen_toggle_requested");
        // After video_start the thumbnail is hidden; the fullscreen request then asks for
        // landscape orientation.
        TestSupport.await("the thumbnail still shows", () -> !shown(v, R.id.iv_thumbnail));
        TestSupport.awaitEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v::getRequestedOrientation);
        // The test applies the landscape configuration itself, because requesting an orientation
        // does not rotate the screen here.
        Configuration land = new Configuration(v.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        // In fullscreen the scroll view with the page's text is hidden.
        TestSupport.await("the page still shows beside the full-screen player", () -> !shown(v, R.id.scrollView));
        // Back in fullscreen returns to portrait and shows the page again instead of finishing the
        // activity.
        v.onBackPressed();
        TestSupport.awaitEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v::getRequestedOrientation);
        TestSupport.await("the page does not show again", () -> shown(v, R.id.scrollView));
        assertFalse(v.isFinishing());
    }

    @Test
    public void consumptionActivityHostsArticleAndVideo() {
        ConsumptionActivity host = Robolectric.buildActivity(ConsumptionActivity.class, card(ConsumptionActivity.class, 103)).setup().get();
        // Article 103 is not a video, so the host puts an article fragment in its frame layout.
        Fragment f = TestSupport.awaitValue("no page in the host", () -> host.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
        assertTrue(f instanceof ConsumptionArticleFragment);
        TestSupport.awaitEquals(Arrays.<Object>asList("Ravi Sharma", 2211), () -> Arrays.<Object>asList(text(host, R.id.contributorName), count(103, "views")));
        TestSupport.awaitEquals("State assembly passes supplementary budget", () -> text(host, R.id.newsTitle));
        // the card showed "2.2K": the page still has the lists refresh the article
        TestSupport.await("no list refresh for 103", () -> TestSupport.refreshed(103));
        TestSupport.await("the page's requests still open", TestSupport::answered);
        host.findViewById(R.id.like_layout).performClick();
        // The like goes through the fragment; the stub count for 103 reaches 98.
        TestSupport.awaitEquals(98, () -> count(103, "likes"));

        // a like on the video page plays the tap sound (R.raw.bubble_pop, in the MediaPlayer the page creates)
        List<MediaPlayer> players = TestSupport.tapSounds();
        // Article 109 has a video, so the same host puts in a video fragment this time.
        ConsumptionActivity video = Robolectric.buildActivity(ConsumptionActivity.class, card(ConsumptionActivity.class, 109)).setup().get();
        Fragment page = TestSupport.awaitValue("no page in the host", () -> video.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
        assertTrue(page instanceof ConsumptionVideoFragment);
        PlayerWebView player = TestSupport.awaitValue("no player", () -> video.findViewById(R.id.player_view));
        TestSupport.awaitEquals("Video: monsoon preparations along the Kolar canal", () -> text(video, R.id.videoTitle));
        TestSupport.await("the player's video", () -> shadowOf(player).getLastLoadedUrl().startsWith("https://www.dailymotion.com/embed/video/x8k2c1b?"));
        TestSupport.awaitEquals("39", () -> text(video, R.id.tvLikeCount));
        TestSupport.await("the page's requests still open", TestSupport::answered);
        // No tap sound may play while the page loads; only the like tap plays it, and the server
        // count then reaches 40.
        assertFalse(TestSupport.played(players));
        video.findViewById(R.id.like_layout).performClick();
        TestSupport.await("no tap sound", () -> TestSupport.played(players));
        TestSupport.awaitEquals(40, () -> count(109, "likes"));
    }

    @Test
    public void photoGalleryAndZoom() {
        ArticleConsumptionActivity a = openArticle(101);
        // Article 101 has two photos, so the image tap opens the paged gallery at "1 of 2".
        a.findViewById(R.id.ivNewsImage).performClick();
        Activity gallery = TestSupport.next(a);
        assertTrue(gallery instanceof PhotoZoomViewPagerActivity);
        TestSupport.awaitEquals("1 of 2", () -> text(gallery, R.id.photo_count));
        gallery.findViewById(R.id.arrow_right).performClick();
        TestSupport.awaitEquals("2 of 2", () -> text(gallery, R.id.photo_count));
        // On the last photo the right arrow is hidden.
        TestSupport.await("the right arrow still shows on the last photo", () -> !shown(gallery, R.id.arrow_right));
        gallery.findViewById(R.id.ivShare).performClick();
        // The gallery's share sends the article's share link as text.
        Intent share = TestSupport.started(gallery);
        assertEquals("https://www.newsportal.example/share.php?artid=101&ct=news", share.getStringExtra(Intent.EXTRA_TEXT));

        // Article 103 has one photo, so the tap opens the single-photo zoom with that image's URL
        // in key_image_url.
        ArticleConsumptionActivity single = openArticle(103);
        single.findViewById(R.id.ivNewsImage).performClick();
        Activity zoom = TestSupport.next(single);
        assertTrue(zoom instanceof PhotoZoomActivity);
        assertEquals("https://api.newsportal.example/images/news-103-1-640x360.png", zoom.getIntent().getStringExtra("key_image_url"));
        // Passes once the image view has a drawable, meaning the photo loaded.
        TestSupport.awaitValue("no photo shown", () -> ((ImageView) zoom.findViewById(R.id.touchimageview)).getDrawable());
    }

    /** A shared link opens through the manifest's filter; video and article links reach their screens, a bad link closes. */
    @Test
    public void deepLinks() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/share.php?artid=104&ct=video"));
        // Resolving through the package manager checks that the manifest's intent filter sends
        // share links to DeepLinkActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        Activity dl = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Activity video = TestSupport.next(dl);
        assertTrue(video instanceof VideoConsumptionActivity);
        TestSupport.awaitEquals("Holkar Stadium to host two league matches", () -> text(video, R.id.videoTitle));
        // After forwarding to the video screen the link activity finishes itself.
        assertTrue(dl.isFinishing());

        Activity dl2 = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/share.php?artid=103&ct=news"))).setup().get();
        ArticleConsumptionActivity article = (ArticleConsumptionActivity) TestSupport.next(dl2);
        TestSupport.awaitEquals("State assembly passes supplementary budget", () -> text(article, R.id.newsTitle));
        // Back on an article reached by a deep link starts HomeActivity instead of only closing
        // the page.
        article.onBackPressed();
        assertEquals("com.pelsavio.app.activity.HomeActivity", TestSupport.started(article).getComponent().getClassName());

        // A link without the ct parameter makes the link activity finish without starting any
        // screen.
        Activity bad = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/share.php?artid=103"))).setup().get();
        TestSupport.await("the bad link's page stays open", bad::isFinishing);
        assertNull(shadowOf(bad).getNextStartedActivity());

        // a shared link that picked up a further parameter on its way still opens its video
        Activity tagged = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/share.php?artid=104&ct=video&utm_source=whatsapp"))).setup().get();
        // An extra query parameter does not change which screen the link opens.
        assertEquals(VideoConsumptionActivity.class.getName(), TestSupport.started(tagged).getComponent().getClassName());
    }
}
