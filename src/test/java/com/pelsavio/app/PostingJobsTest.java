/*
 * Robolectric tests that drive the post-creation screens end to end against stub servers. A
 * signed-in user with a planted GPS fix fills a form and picks media by answering the picker with
 * a faked result. The user taps post, then the test runs the started upload service by hand and
 * checks the article the stub server received. Every helper reads the application field set before
 * each test. Most tests follow one order: open or build the screen, select a topic, enter text,
 * pick media, wait for the place field, post, run the upload, then read the newest server article.
 * Other tests cover headline checks, video preview, retrying a failed upload from its
 * notification, and drafts kept in shared preferences under the retry list key.
 */
package com.pelsavio.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavio.app.activity.GenericPostActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.JoshPostActivity;
import com.pelsavio.app.activity.PlayerActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.adapter.CreatePostAdapter;
import com.pelsavio.app.service.FileUploadSampleService;
import com.pelsavio.stubs.StubServerRule;
import com.pelsavio.stubs.StubServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdk.utils.wd.utils.SharedPreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest {

    /**
     * Stub servers for each test; tests read what the app sent through servers.servers() or
     * servers.news().
     */
    @Rule
    public StubServerRule servers = new StubServerRule();

    @Rule
    public TestRule process = TestSupport.newProcess();

    /**
     * Set in signedInWithLocation; media, startedUpload, drafts and uploadText all read it, so
     * none of them may run before that method.
     */
    private Application app;

    @Before
    public void signedInWithLocation() {
        // Signs in as user 2, grants permissions and plants a last-known GPS fix, so each form can
        // fill its place field before the tests post.
        app = RuntimeEnvironment.getApplication();
        ListingJobsTest.signIn(2);
        // Location and storage permissions are granted up front, as a user would have allowed
        // them, so no screen stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.23);
        here.setLongitude(77.43);
        // Stamped with the current time so the planted fix is not older than the test run.
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A picture or clip on the device, as the gallery hands it over. */
    private Uri media(String name) throws Exception {
        // Writes a small real file into the cache dir so the Uri points at readable bytes; for
        // example media("a.png") holds the text "bytes of a.png".
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), ("bytes of " + name).getBytes());
        return Uri.fromFile(f);
    }

    /** The screen as Home's create chooser starts it. */
    private <T extends Activity> T open(Class<T> screen) {
        return build(screen).get();
    }

    /** The screen as Home's create chooser starts it, with its controller for a test that turns the phone. */
    private <T extends Activity> ActivityController<T> build(Class<T> screen) {
        // Every screen gets from_where=from_home, the extra the home chooser adds; setup() runs
        // create, start and resume before returning.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("from_where", "from_home")).setup();
    }

    /** Turns the phone to landscape and returns the screen that shows then (a new one if the screen was rebuilt). */
    private static <T extends Activity> T turn(ActivityController<T> screen) {
        // Qualifiers change before configurationChange so the rebuilt activity inflates in
        // landscape; callers must use the returned instance, not their old reference.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        return screen.get();
    }

    /** Answers the picker the screen started with the picked Uris (FishBun's result). */
    private void pick(Activity a, int button, Uri... uris) {
        // The button may first show a chooser; its browse-image row is tapped only when the latest
        // dialog shows and has that row, otherwise the button is taken to have started the picker
        // itself.
        a.findViewById(button).performClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        if (chooser != null && chooser.isShowing() && chooser.findViewById(R.id.browse_image_layout) != null) {
            chooser.findViewById(R.id.browse_image_layout).performClick();
        }
        // The picker start can need a main-looper turn, so it is awaited rather than read once.
        ShadowActivity.IntentForResult started = TestSupport.awaitValue("no picker started", () -> shadowOf(a).getNextStartedActivityForResult());
        // 27 is the form's image-picker request code; any other code means something else was
        // started.
        assertEquals(27, started.requestCode);
        ArrayList<Uri> list = new ArrayList<>(Arrays.asList(uris));
        // The Uris go back in the intent_path list extra, the shape the form reads as the picker's
        // answer.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", list));
    }

    private void selectTopic(Activity a, String name) {
        // Finds the row's text, then climbs to the RecyclerView's direct child so the click lands
        // on the item view that holds that text.
        View v = TestSupport.awaitValue("no topic " + name, () -> ListingJobsTest.text(a, name));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // The click only starts the change; the selection is confirmed through the adapter.
        TestSupport.await("topic " + name + " not selected", () -> topicSelected(a));
    }

    /** The topic list has bound its selected row (the post button needs a selected topic). */
    private static boolean topicSelected(Activity a) {
        RecyclerView topics = a.findViewById(R.id.topic_recyclerview);
        // Reads the selection from the adapter rather than the views, so an unbound row cannot
        // mislead the check.
        return ((CreatePostAdapter) topics.getAdapter()).isTopicSelected();
    }

    private static boolean placeFilled(Activity a) {
        // Filled once the form has turned the location into a place name; an empty field counts as
        // not filled.
        return ((TextView) a.findViewById(R.id.et_place)).length() > 0;
    }

    /** Waits for the upload service the screen starts. */
    private Intent startedUpload() {
        // getNextStartedService consumes the intent, so each started upload can be taken only
        // once.
        return TestSupport.awaitValue("no upload started", () -> shadowOf(app).getNextStartedService());
    }

    /** Runs the upload the screen started, as Android runs the started service. */
    private void runUpload(Intent started) {
        // Checks the target, then builds and starts the service directly, because Robolectric
        // records a started service without running it; startCommand gets flags 0 and startId 1.
        assertEquals(FileUploadSampleService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FileUploadSampleService.class, started).create().startCommand(0, 1);
    }

    /** The question the screen shows (the newest AlertDialog still up), once it is up. */
    private static AlertDialog question() {
        // Scans shown dialogs from newest to oldest and returns the first AlertDialog still
        // showing, skipping dismissed ones and other dialogs such as the picker chooser; null
        // keeps awaitValue waiting.
        return TestSupport.awaitValue("no question shown", () -> {
            List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
            }
            return null;
        });
    }

    /** The text of a TextView (a dialog's message or button) while it is shown, else null. */
    private static String shownText(View v) {
        // A hidden or missing view gives null, so awaitEquals keeps polling until the dialog is
        // laid out.
        return v != null && v.isShown() ? String.valueOf(((TextView) v).getText()) : null;
    }

    private String drafts() {
        // Drafts and failed uploads share one JSON string under retry list; with none kept it is
        // the empty default, so contains checks fail.
        return SharedPreferenceManager.getInstance(app).getString("retry list", "");
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Collects every broadcast sent during the test, so containsAll passes once each expected
        // action has appeared at least once.
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private JsonObject newestPost(StubServers s) {
        List<JsonObject> all = s.news.articles();
        // Only the last article counts, and only when its id exceeds 1000; otherwise null, so
        // awaitValue waits. A last id of 101 gives null, 1001 gives the article.
        JsonObject last = all.get(all.size() - 1);
        return last.get("id").getAsInt() > 1000 ? last : null;
    }

    private String uploadText() {
        // Notification 1001 carries the upload outcome; null until the service has posted it.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void newsPostWithThreePhotosIsUploaded() throws Exception {
        // Built through the controller rather than open(), because this test turns the phone
        // midway.
        ActivityController<GenericPostActivity> screen = build(GenericPostActivity.class);
        GenericPostActivity form = screen.get();
        selectTopic(form, "Politics");
        ((EditText) form.findViewById(R.id.et_headline)).setText("Ward office opens a night help desk");
        ((EditText) form.findViewById(R.id.et_vivran)).setText("Residents can now file complaints until 10 pm.");
        // Two photos from the first gallery button, then a third from the add button.
        pick(form, R.id.ivUploadGallery, media("a.png"), media("b.png"));
        pick(form, R.id.addImageLayout, media("c.png"));
        // With three photos the add row must hide, which marks the three-slot limit.
        TestSupport.awaitEquals(View.GONE, () -> form.findViewById(R.id.addImageLayout).getVisibility());
        // the phone is turned before the post is sent
        GenericPostActivity a = turn(screen);
        // The place is awaited on the rebuilt screen, which must keep topic, text and photos
        // across the rotation for the later asserts to pass.
        TestSupport.await("no place filled in", () -> placeFilled(a));
        a.findViewById(R.id.button_post).performClick();
        // Posting moves to Home at once; the upload itself happens in the service run next.
        Intent home = TestSupport.started(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        runUpload(startedUpload());
        JsonObject post = TestSupport.awaitValue("no post uploaded", () -> newestPost(servers.servers()));
        assertEquals("Ward office opens a night help desk", post.get("title").getAsString());
        // The topic label Politics arrives lowercased as the category.
        assertEquals("politics", post.get("category").getAsString());
        // All three photos, two from the first pick and one from the second, must survive the
        // rotation.
        assertEquals(3, post.getAsJsonArray("media").size());
        TestSupport.awaitEquals("Your post was uploaded", this::uploadText);
        List<String> sent = Arrays.asList("com.update", "com.rate.app");
        // Idles until both actions appear, then asserts again so a timeout fails with the actual
        // list in its message.
        TestSupport.idleUntil(() -> broadcastActions().containsAll(sent), TestSupport.WAIT);
        assertTrue(broadcastActions().toString(), broadcastActions().containsAll(sent));
        // Reads the author's listing over HTTP as viewer 2, showing the stub server stores the new
        // post under its author.
        TestSupport.await("the author's listing lacks the post", () -> ListingJobsTest.http("GET", "v1/news/listing?author_id=2&viewer=2&limit=10&offset=0", null)
                .contains("Ward office opens a night help desk"));
    }

    @Test
    public void headlineMustBeGivenAndLongEnough() {
        // Topic is selected first so only the headline can fail validation.
        GenericPostActivity a = open(GenericPostActivity.class);
        selectTopic(a, "Local");
        EditText headline = a.findViewById(R.id.et_headline);
        a.findViewById(R.id.button_post).performClick();
        // An empty headline gives the required-field message first.
        TestSupport.awaitEquals("This field is required", () -> String.valueOf(headline.getError()));
        headline.setText("Too short");
        a.findViewById(R.id.button_post).performClick();
        // "Too short" has 9 characters, one under the 10-character minimum, so the length message
        // replaces the first.
        TestSupport.awaitEquals("Title must be at least 10 characters long", () -> String.valueOf(headline.getError()));
        // Neither failed attempt may have started an upload service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void joshPostWithOnePhotoIsUploaded() throws Exception {
        ActivityController<JoshPostActivity> screen = build(JoshPostActivity.class);
        // The photo is picked before turning, so it must survive the rebuild; the text is entered
        // on the new instance.
        pick(screen.get(), R.id.ivUploadGallery, media("josh.png"));
        // the phone is turned before the post is written and sent
        JoshPostActivity a = turn(screen);
        ((EditText) a.findViewById(R.id.et_headline)).setText("Lake walk at dawn");
        ((EditText) a.findViewById(R.id.et_vivran)).setText("Mist over the Upper Lake");
        // This form selects no topic; the place is still awaited before posting.
        TestSupport.await("no place filled in", () -> placeFilled(a));
        a.findViewById(R.id.button_post).performClick();
        runUpload(startedUpload());
        JsonObject post = TestSupport.awaitValue("no post uploaded", () -> newestPost(servers.servers()));
        // Posts from this form carry type josh and keep title, content and a single media entry.
        assertEquals("josh", post.get("type").getAsString());
        assertEquals("Lake walk at dawn", post.get("title").getAsString());
        assertEquals("Mist over the Upper Lake", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("media").size());
        // Checked as a place name string, so the form must have sent the filled-in place and not
        // raw coordinates.
        assertEquals("Bhopal", post.get("location").getAsString());
    }

    @Test
    public void failedUploadIsRetriedFromItsNotification() throws Exception {
        GenericPostActivity a = open(GenericPostActivity.class);
        selectTopic(a, "Sports");
        ((EditText) a.findViewById(R.id.et_headline)).setText("Stadium lights fail during the league match");
        pick(a, R.id.ivUploadGallery, media("d.png"));
        TestSupport.await("no place filled in", () -> placeFilled(a));
        a.findViewById(R.id.button_post).performClick();
        // The upload intent is taken first, then the servers stop, so the service runs with no
        // server and fails.
        Intent upload = startedUpload();
        StubServers.stop();
        runUpload(upload);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification 2 is the failure notice that holds the Retry action.
        TestSupport.awaitValue("no retry notification", () -> shadowOf(nm).getNotification(2));
        // then the user keeps another post as a draft: the failed one is no longer the last draft
        GenericPostActivity b = open(GenericPostActivity.class);
        ((EditText) b.findViewById(R.id.et_headline)).setText("Half-written draft");
        // Leaving the second form asks whether to keep a draft; the positive button keeps it.
        b.onBackPressed();
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> drafts().contains("Half-written draft"), TestSupport.WAIT);
        String drafts = drafts();
        // The failed post must sit before the new draft in the stored list, showing it was kept as
        // a draft when the upload failed.
        assertTrue(drafts, drafts.indexOf("Stadium lights") >= 0 && drafts.indexOf("Stadium lights") < drafts.indexOf("Half-written draft"));
        // A new StubServers instance starts, so the retried post is read from back, not from the
        // rule's servers.
        StubServers back = StubServers.start();
        Notification retry = shadowOf(nm).getNotification(2);
        assertEquals("Retry", String.valueOf(retry.actions[0].title));
        // getSavedIntent unwraps the Retry PendingIntent; the receiver is then called directly,
        // since Robolectric does not fire it on its own.
        Intent tapped = shadowOf(retry.actions[0].actionIntent).getSavedIntent();
        new com.pelsavio.app.service.NotificationReceiver().onReceive(app, tapped);
        runUpload(startedUpload());
        JsonObject post = TestSupport.awaitValue("no post uploaded on retry", () -> newestPost(back));
        assertEquals("Stadium lights fail during the league match", post.get("title").getAsString());
        // After the retry succeeds its entry leaves the drafts while the later draft stays.
        TestSupport.idleUntil(() -> !drafts().contains("Stadium"), TestSupport.WAIT);
        drafts = drafts();
        assertTrue(drafts, !drafts.contains("Stadium") && drafts.contains("Half-written draft"));
    }

    @Test
    public void pickedVideoIsPreviewed() throws Exception {
        GenericPostActivity a = open(GenericPostActivity.class);
        a.findViewById(R.id.ivUploadVideo).performClick();
        View browse = TestSupport.awaitValue("no video chooser", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // The chooser's browse-video row is returned only while the latest dialog shows;
            // otherwise null keeps the wait going.
            return d != null && d.isShowing() ? d.findViewById(R.id.browse_video_layout) : null;
        });
        browse.performClick();
        ShadowActivity.IntentForResult started = TestSupport.awaitValue("no video picker started", () -> shadowOf(a).getNextStartedActivityForResult());
        // 5 is the video picker's request code, unlike 27 for images.
        assertEquals(5, started.requestCode);
        Uri clip = media("clip.mp4");
        // A picked video comes back as the intent's data Uri, not as a list extra.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(clip));
        // The play icon shows only once the form holds the clip.
        TestSupport.awaitEquals(View.VISIBLE, () -> a.findViewById(R.id.videoIcon).getVisibility());
        a.findViewById(R.id.videoIcon).performClick();
        Intent play = TestSupport.started(a);
        // Built from the intent the icon started, since Robolectric records that start without
        // launching it.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // Compares parsed Uris; null until the VideoView has its URI, so the wait goes on.
        TestSupport.awaitEquals(clip, () -> shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString() == null ? null
                : Uri.parse(shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString()));
    }

    /** A Josh post kept as a draft on leaving opens again in the Josh form from the profile's Draft tab. */
    @Test
    public void joshDraftOpensInTheJoshForm() throws Exception {
        JoshPostActivity a = open(JoshPostActivity.class);
        pick(a, R.id.ivUploadGallery, media("k.png"));
        ((EditText) a.findViewById(R.id.et_headline)).setText("Morning yoga by the lake");
        // Leaving the form brings up the keep-draft question, whose positive button keeps it.
        a.onBackPressed();
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await("the draft was not kept", () -> drafts().contains("Morning yoga by the lake"));
        // The profile starts as from Home, where the Draft filter sits on the posts tab.
        UserProfileActivity profile = ProfileJobsTest.start(UserProfileActivity.class, new Intent().putExtra("from_where", "from_home"));
        TestSupport.<View>awaitValue("no Draft filter", () -> ProfileJobsTest.tab(profile, 0).findViewById(R.id.draftStatus)).performClick();
        // ticking moves the main looper clock on each poll so the list's delayed refresh runs.
        TestSupport.awaitValue("no Josh card among the drafts", ProfileJobsTest.<View>ticking(() ->
                ProfileJobsTest.shown(ProfileJobsTest.tab(profile, 0).findViewById(R.id.img_josh_content)))).performClick();
        // The card opens a sheet; its edit row must start JoshPostActivity and not the generic
        // form.
        ProfileJobsTest.dialogView(R.id.edit_layout).performClick();
        assertEquals(JoshPostActivity.class.getName(), TestSupport.started(profile).getComponent().getClassName());
    }

    @Test
    public void savedDraftIsEditedThenPosted() throws Exception {
        GenericPostActivity a = open(GenericPostActivity.class);
        selectTopic(a, "Local");
        ((EditText) a.findViewById(R.id.et_headline)).setText("Weekly market moves to the stadium grounds");
        pick(a, R.id.ivUploadGallery, media("e.png"));
        // Leaving without posting brings up the keep-draft question checked below.
        a.onBackPressed();
        // leaving the unposted form asks the seed question before it keeps the draft
        AlertDialog leave = question();
        // Message and both buttons are awaited as shown text, so a dialog not yet laid out does
        // not fail the test early.
        TestSupport.awaitEquals("Keep this post as a draft before leaving?", () -> shownText(leave.findViewById(android.R.id.message)));
        TestSupport.awaitEquals("Keep draft", () -> shownText(leave.getButton(DialogInterface.BUTTON_POSITIVE)));
        TestSupport.awaitEquals("Discard", () -> shownText(leave.getButton(DialogInterface.BUTTON_NEGATIVE)));
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await("the draft was not kept", () -> drafts().contains("Weekly market moves to the stadium grounds"));
        // The stored JSON is parsed back into a ContentData list, the same shape the Draft tab
        // hands to the form.
        List<com.pelsavio.app.model.common.ContentData> drafts = new com.google.gson.Gson().fromJson(drafts(),
                new com.google.gson.reflect.TypeToken<List<com.pelsavio.app.model.common.ContentData>>() { }.getType());
        // the Draft tab's "edit" (CategoryListingAdapter.launchGenericPost)
        ArrayList<android.os.Parcelable> edit = new ArrayList<>(drafts);
        // editNews carries the draft list, from which the form restores headline, place and topic.
        GenericPostActivity b = Robolectric.buildActivity(GenericPostActivity.class,
                new Intent(app, GenericPostActivity.class).putParcelableArrayListExtra("editNews", edit)).setup().get();
        TestSupport.awaitEquals("Weekly market moves to the stadium grounds", () -> ((EditText) b.findViewById(R.id.et_headline)).getText().toString());
        TestSupport.await("no place filled in", () -> placeFilled(b));
        TestSupport.await("no topic Local", () -> ListingJobsTest.text(b, "Local") != null);
        // The draft's topic must come back selected, or posting would need a topic pick first.
        TestSupport.await("the draft's topic not selected", () -> topicSelected(b));
        // the draft's photo takes one of the three album slots, so adding more offers two
        b.findViewById(R.id.addImageLayout).performClick();
        View browse = TestSupport.awaitValue("no image chooser", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d.findViewById(R.id.browse_image_layout) : null;
        });
        browse.performClick();
        ShadowActivity.IntentForResult album = TestSupport.awaitValue("no album started", () -> shadowOf(b).getNextStartedActivityForResult());
        // The album allows 2: three slots minus the draft's one photo.
        assertEquals(2, album.intent.getIntExtra(com.sangcomz.fishbun.ui.album.AlbumActivity.EXTRA_MAX, -1));
        b.findViewById(R.id.button_post).performClick();
        runUpload(startedUpload());
        // Waits for both the new post and the draft's removal, so the assertions below see the
        // final state.
        TestSupport.await("the edited draft was not posted", () -> newestPost(servers.servers()) != null && !drafts().contains("Weekly"));
        assertEquals("local", newestPost(servers.servers()).get("category").getAsString());
        // Only the draft's one photo is posted, since the album was opened but never answered.
        assertEquals(1, newestPost(servers.servers()).getAsJsonArray("media").size());
    }
}
