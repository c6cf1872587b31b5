/*
 * Wraps one private SharedPreferences file behind a lazily created singleton: typed save and get
 * pairs that each take a default, key checks and removal, and objects stored as Gson JSON text.
 * The first getInstance call fixes the context, using its application context when there is one,
 * and later calls ignore their argument. getContext hands that context to code that has none, such
 * as NetworkUtility. Every write goes through apply, so it shows in memory at once and is written
 * to disk in the background.
 */
package sdk.utils.wd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Singleton over the app's one preferences file. Objects are kept as JSON text.
 */
public class SharedPreferenceManager {

    private static final String PREF_NAME = "sdk_utils_wd_preferences";
    private static final String SELECTED_LANGUAGE = "selected_language";
    private static final String DEFAULT_LANGUAGE = "en";

    private static SharedPreferenceManager sharedPreferenceManager;
    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private SharedPreferenceManager(Context context) {
        // Holding the application context keeps an Activity passed to the first call from being
        // kept alive by the static singleton; the passed context is used only when
        // getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context counts; a later call with another context still gets the
     * instance bound to the first one.
     */
    public static synchronized SharedPreferenceManager getInstance(Context context) {
        if (sharedPreferenceManager == null) {
            sharedPreferenceManager = new SharedPreferenceManager(context);
        }
        return sharedPreferenceManager;
    }

    /**
     * Application context of the first getInstance call; null before it.
     */
    public static Context getContext() {
        // Static, so callers need no Context; it stays null until some getInstance call has run.
        return sharedPreferenceManager != null ? sharedPreferenceManager.mContext : null;
    }

    public void saveString(String key, String value) {
        // apply reports no result and no error; a reader right after it already sees the new value
        // because the in-memory map is updated at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putObject(String key, Object value) {
        // Shares the key space with the string methods, so getString on this key returns the raw
        // JSON. A null value is written by Gson as the text "null", which getObject turns back
        // into null.
        mPreferences.edit().putString(key, mGson.toJson(value)).apply();
    }

    /**
     * Returns the object stored under key as the given class, or null when nothing is stored.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        // A key holding malformed JSON makes Gson throw, and a key saved through saveInt or
        // another non-string type makes getString throw ClassCastException instead of returning
        // the default.
        return json == null ? null : mGson.fromJson(json, type);
    }

    public boolean exists(String key) {
        // True for a key of any stored type, including one holding the JSON text of a null object.
        return mPreferences.contains(key);
    }

    public void clearDataWithKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Language code stored by the splash screen, "en" until one is stored.
     */
    public String getAppLanguage() {
        // Reads the same preferences file; nothing in this class writes SELECTED_LANGUAGE, so that
        // value comes from whichever code calls saveString with that key.
        return mPreferences.getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }
}
