/*
 * Downloads a banner configuration as JSON from the URL given as the first execute argument and
 * stores parts of it in preferences. doInBackground only fetches and parses. onPostExecute walks
 * the nested assets and then data objects on the main thread and handles four fields one by one:
 * the banner image URL, two reward messages and a leaderboard heading. The banner image is fetched
 * through GlideHelper and saved as an encoded string, or cleared when loading fails. A missing or
 * empty field is logged at INFO with its own error number, leaves that stored value unchanged, and
 * does not stop the fields after it.
 */
package com.ixvora.ixvora.customui.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvora.ixvora.customui.GlideHelper;
import com.ixvora.ixvora.utils.BitmapUtils;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;
import com.ixvora.ixvora.utils.PreferenceStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import com.ixvora.ixvora.utils.Connections;

public class BannerInfoTask extends AsyncTask<String, Void, JSONObject> {
    /**
     * Used for preferences and image loading after the request completes, including inside the
     * Glide listener, so it must remain usable until the image load finishes.
     */
    private Context context;

    public BannerInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject json = null;
        HttpURLConnection conn = null;
        Reader reader = null;
        try {
            // Only the first argument is used; calling execute with no arguments throws here,
            // which is logged as Error1 and yields null.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000); /* milliseconds */
            conn.setConnectTimeout(15000); /* milliseconds */
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            InputStream is = conn.getInputStream();
            reader = new InputStreamReader(is, StandardCharsets.UTF_8);
            int contentLength = 256;
            char[] buffer = new char[contentLength];
            StringBuilder stringBuilder = new StringBuilder();
            int numberOfCharsRead;
            while ((numberOfCharsRead = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, numberOfCharsRead);
            }
            // A body that is not a JSON object, such as a JSON array, fails here and the task
            // yields null.
            json = new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error1 = " + e, 0);
        } finally {
            // Runs after success and after exceptions alike.
            Connections.close(reader, conn);
        }
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject jResult) {
        super.onPostExecute(jResult);
        try {
            // A null or empty result is ignored without any log entry.
            if (jResult != null && jResult.length() > 0) {

                if (jResult.has("assets")) {
                    // getString also accepts a nested object by returning its JSON text, so
                    // assets, and data below, may arrive either as objects or as strings holding
                    // JSON; both are parsed again here.
                    String assets = jResult.getString("assets");
                    if (!assets.isEmpty()) {
                        JSONObject assetJson = new JSONObject(assets);
                        if (assetJson.length() > 0) {
                            if (assetJson.has("data")) {
                                String data = assetJson.getString("data");
                                if (!data.isEmpty()) {
                                    JSONObject dataJson = new JSONObject(data);
                                    // The four fields below are checked one after another, so a
                                    // missing banner_url does not stop the messages or the heading
                                    // from being saved.
                                    if (dataJson.length() > 0) {
                                        if (dataJson.has("banner_url")) {
                                            String banner_url = dataJson.getString("banner_url");
                                            // An empty banner_url is only logged; the previously
                                            // saved banner image stays as it was.
                                            if (!banner_url.isEmpty()) {
                                                loadBanner(banner_url);
                                            } else {
                                                Logger.log(LogLevel.INFO, "IR-BIA", "Error2 = Found 'banner_url' NULL/Empty.", 0);
                                            }
                                        } else {
                                            Logger.log(LogLevel.INFO, "IR-BIA", "Error3 = No 'banner_url' found.", 0);
                                        }

                                        if (dataJson.has("rewards_message_first")) {
                                            String rewards_message_first = dataJson.getString("rewards_message_first");
                                            if (!rewards_message_first.isEmpty()) {
                                                // The first message is stored under rewards_msg_one
                                                // and the second under rewards_msg_two, keys that
                                                // differ from the JSON field names.
                                                saveSetting(rewards_message_first, "rewards_msg_one");
                                            } else {
                                                Logger.log(LogLevel.INFO, "IR-BIA", "Error4 = Found 'rewards_message_first' NULL/Empty.", 0);
                                            }
                                        } else {
                                            Logger.log(LogLevel.INFO, "IR-BIA", "Error5 = No 'rewards_message_first' found.", 0);
                                        }

                                        if (dataJson.has("rewards_message_second")) {
                                            String rewards_message_second = dataJson.getString("rewards_message_second");
                                            if (!rewards_message_second.isEmpty()) {
                                                saveSetting(rewards_message_second, "rewards_msg_two");
                                            } else {
                                                Logger.log(LogLevel.INFO, "IR-BIA", "Error6 = Found 'rewards_message_second' NULL/Empty.", 0);
                                            }
                                        } else {
                                            Logger.log(LogLevel.INFO, "IR-BIA", "Error7 = No 'rewards_message_second' found.", 0);
                                        }

                                        if (dataJson.has("leaderboard_heading_text")) {
                                            String leaderboard_heading_text = dataJson.getString("leaderboard_heading_text");
                                            if (!leaderboard_heading_text.isEmpty()) {
                                                saveLeaderboardHeading(leaderboard_heading_text);
                                            } else {
                                                Logger.log(LogLevel.INFO, "IR-BIA", "Error19 = Found 'leaderboard_heading_text' NULL/Empty.", 0);
                                            }
                                        } else {
                                            Logger.log(LogLevel.INFO, "IR-BIA", "Error20 = No 'leaderboard_heading_text' found.", 0);
                                        }
                                    } else {
                                        Logger.log(LogLevel.INFO, "IR-BIA", "Error8 = JSON not available in 'data'.", 0);
                                    }
                                } else {
                                    Logger.log(LogLevel.INFO, "IR-BIA", "Error9 = Value of 'data' not found.", 0);
                                }
                            } else {
                                Logger.log(LogLevel.INFO, "IR-BIA", "Error10 = 'data' not found.", 0);
                            }
                        } else {
                            Logger.log(LogLevel.INFO, "IR-BIA", "Error11 = JSON not available in 'assets'.", 0);
                        }
                    } else {
                        Logger.log(LogLevel.INFO, "IR-BIA", "Error12 = Value of 'assets' not found.", 0);
                    }
                } else {
                    Logger.log(LogLevel.INFO, "IR-BIA", "Error13 = 'assets' not found.", 0);
                }
            }
        } catch (Exception e) {
            // A parse failure anywhere in the chain, such as assets holding text that is not a
            // JSON object, skips the fields not yet handled; fields saved before it stay saved.
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error14 = " + e, 0);
        }
    }

    private void loadBanner(String banner_url) {
        try {
            // submit starts the load without a view target and returns at once; the listener runs
            // later, once the bitmap is ready or the load fails.
            GlideHelper.with(context).asBitmap().load(banner_url).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    saveBannerImage(null);
                    // Returning false in both callbacks lets Glide go on with its normal handling
                    // after the listener.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    saveBannerImage(resource);
                    return false;
                }
            }).submit();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error15 = " + e, 0);
        }
    }

    private void saveBannerImage(Bitmap mBitmap) {
        try {
            PreferenceStore prefs = new PreferenceStore(context);
            if (mBitmap != null) {
                // If encoding gives null or an empty string, the stored banner is left unchanged
                // rather than cleared.
                String banner_img = BitmapUtils.encodeBitmap(mBitmap);
                if (banner_img != null && !banner_img.isEmpty())
                    prefs.putString("banner_img", banner_img);
            } else {
                // A failed load stores an empty string, replacing any earlier banner.
                prefs.putString("banner_img", "");
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error16 = " + e, 0);
        }
    }

    private void saveSetting(String value, String key) {
        try {
            PreferenceStore prefs = new PreferenceStore(context);
            // The empty branch stores an empty string, but onPostExecute calls this only with
            // non-empty text, so from there stored messages are replaced and never cleared.
            if (value != null && !value.isEmpty())
                prefs.putString(key, String.valueOf(value));
            else {
                prefs.putString(key, "");
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error17 = " + e, 0);
        }
    }

    private void saveLeaderboardHeading(String value) {
        try {
            PreferenceStore prefs = new PreferenceStore(context);
            // Same rule as saveSetting, with the key fixed to leaderboard_heading_text, which is
            // also the JSON field name.
            if (value != null && !value.isEmpty())
                prefs.putString("leaderboard_heading_text", String.valueOf(value));
            else {
                prefs.putString("leaderboard_heading_text", "");
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-BIA", "Error18 = " + e, 0);
        }
    }
}
