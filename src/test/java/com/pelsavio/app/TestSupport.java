package com.pelsavio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvora.ixvora.IxvoRaApplication;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.utils.RateDialogUtility;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sdk.utils.wd.utils.SharedPreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: run the main looper until something holds, read what a screen shows. */
public final class TestSupport {

    /** How long a check waits for what a screen shows or a server gets (a busy machine is slow). */
    public static final long WAIT = 30000;

    /** The activities started by next(), so that a singleTask one is brought back as Android does. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * A new process for each test, as the device gives each start of the app: the singletons that the last test's
     * Application left behind (preferences, rate prompt, FileProvider roots) are dropped. The Application is created
     * lazily (robolectric.properties), so it is created after this and after the servers are up.
     */
    public static TestRule newProcess() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                set(SharedPreferenceManager.class, "sharedPreferenceManager", null);
                set(RateDialogUtility.class, "rateDialogUtility", null);
                set(IxvoRaApplication.class, "sCallbacksRegistered", false);
                set(IxvoRaApplication.class, "sSetupDone", false);
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
                STARTED.clear();
            }
        };
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Idles the main looper (network callbacks, Glide, handlers) until the condition holds or the time is up. A
     * condition that throws (a view the page has not created yet) does not hold yet.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (holds(condition)) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Waits (up to WAIT) until the condition holds, and fails if it never does. */
    public static void await(String what, BooleanSupplier condition) {
        assertTrue(what, idleUntil(condition, WAIT));
    }

    /** Waits (up to WAIT) until the value is the expected one, then checks it (a failure shows the last value). */
    public static <T> void awaitEquals(T expected, Supplier<T> actual) {
        idleUntil(() -> Objects.equals(expected, actual.get()), WAIT);
        assertEquals(expected, actual.get());
    }

    /** Waits (up to WAIT) for something a page creates later, e.g. a view, a dialog or a started intent. */
    public static <T> T awaitValue(String what, Supplier<T> lookup) {
        List<T> found = new ArrayList<>(1);
        idleUntil(() -> {
            T value = lookup.get();
            if (value != null) {
                found.add(value);
            }
            return value != null;
        }, WAIT);
        assertNotNull(what, found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    /**
     * Every request the app has sent to its servers has been answered and the reply handled on the main thread (the
     * app's calls all go through NetworkClient's OkHttp client, whose callbacks post to the main looper).
     */
    public static boolean answered() {
        return calls().runningCallsCount() == 0 && calls().queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle();
    }

    /** The app's calls to its servers (all of NetworkClient's requests). */
    public static Dispatcher calls() {
        return ((OkHttpClient) NetworkClient.getClient().callFactory()).dispatcher();
    }

    /** Whether a page sent the broadcast that has the lists refresh this article ("com.update.useraction"). */
    public static boolean refreshed(int id) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.update.useraction".equals(sent.getAction()) && String.valueOf(id).equals(sent.getStringExtra("article_id_from_broadcast"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The players the app creates from now on, for its tap sound: Robolectric prepares a MediaPlayer only with media
     * info, here a 300 ms sound.
     */
    public static List<MediaPlayer> tapSounds() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        return players;
    }

    /** Whether one of the players was started (the short sound is soon over: then its playback has completed). */
    public static boolean played(List<MediaPlayer> players) {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer.State state = shadowOf(player).getState();
            if (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews (buttons and edit fields included) under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits (up to WAIT) for the activity to start another one and returns the intent it started. */
    public static Intent started(Activity from) {
        return awaitValue("no activity started from " + from.getClass().getSimpleName(), () -> shadowOf(from).getNextStartedActivity());
    }

    /**
     * Waits for the activity to start another one and starts that one as Android would, with its intent: an activity
     * the manifest makes singleTask that is still open gets the intent (onNewIntent) instead of a new instance.
     */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = started(from);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> open : STARTED) {
                    if (open.get().getClass() == cls && !open.get().isFinishing() && !open.get().isDestroyed()) {
                        return open.newIntent(intent).get();
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            STARTED.add(controller);
            return controller.get();
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The region keys the state and city screens store once a user has chosen Bhopal, Madhya Pradesh. */
    public static void chooseBhopal(SharedPreferenceManager prefs) {
        prefs.saveString("selected_state", "Madhya Pradesh");
        prefs.saveString("user_selected_state", "madhya-pradesh");
        prefs.saveString("user_selected_state_id", "1");
        prefs.saveString("selected_region", "Bhopal");
        prefs.saveString("user_selected_region", "bhopal");
        prefs.saveString("user_selected_region_id", "11");
    }
}
