/*
 * Stateless helpers for numbers, text, system bars, keyboard, audio focus and share or email
 * intents. They share only the one Random instance. Each method stands alone, and none depends on
 * another being called first.
 */
package com.pelsavio.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import java.util.Random;

/**
 * Static helpers shared by the screens.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * A positive id for notifications and local drafts; never 0, which callers treat as "none".
     */
    public static int getRandomNumber() {
        // nextInt(Integer.MAX_VALUE - 1) yields 0 through MAX_VALUE - 2, and adding 1 shifts the
        // range to 1 through MAX_VALUE - 1.
        return 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
    }

    /**
     * Below 1000 the plain number; above, one decimal (rounded down) with K, M or B, e.g. 1500
     * gives "1.5K" and 2000000 gives "2M".
     */
    public static String convertThousandToK(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // unit starts at -1, so the first division selects "K". The loop stops at "B", so
        // 5,000,000,000,000 gives "5000B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Flooring after scaling by 10 truncates rather than rounds. For example, 1999 gives
        // 1.999, then 19.99 floored to 19, then 1.9, so the result is "1.9K".
        value = Math.floor(value * 10) / 10;
        return (value == (long) value ? String.valueOf((long) value) : String.valueOf(value)) + units[unit];
    }

    /**
     * Fills a share link template: @@art_id@@ gets the article id and @@ct@@ the content type,
     * "video" for isVideo 1 and "news" otherwise (DeepLinkActivity reads them back).
     */
    public static String getSharingUrl(Context context, String template, String articleId, Integer isVideo) {
        // A null articleId becomes the text "null", and a null isVideo counts as news.
        return template.replace("@@art_id@@", String.valueOf(articleId))
                .replace("@@ct@@", isVideo != null && isVideo == 1 ? "video" : "news");
    }

    /**
     * Keeps the plain line breaks of server text through Html.fromHtml by turning them into br.
     */
    public static String getformatedhtmlstr(String html) {
        if (html == null) {
            return "";
        }
        // \r\n is folded to \n first so a Windows line break yields one br, not two.
        return html.replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * Article HTML as plain text, for sharing.
     */
    public static String html2text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the flags overload is used; older versions only have the
            // single-argument form.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * MIME type from the file extension, "" when unknown.
     */
    public static String getMimeContentType(String path) {
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return "";
        }
        // For example, "photo.JPG" gives "jpg" and then "image/jpeg". A dot that sits only in a
        // folder name gives an extension with a slash in it, which maps to "".
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "" : mimeType;
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        // Reads the framework's own flag for showing the navigation bar when the device defines
        // one.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        // Without the flag, a bar is assumed when the device has neither a permanent menu key nor
        // a hardware back key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void hideNavigationBar(Activity activity) {
        // The LAYOUT flags keep content laid out as if the bars were gone, so it doesn't jump when
        // they hide. IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these
        // flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showNavigationBar(Activity activity) {
        // This replaces every flag set by hideNavigationBar, including the fullscreen flag, with
        // LAYOUT_STABLE alone.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = activity.getWindow().getDecorView();
        // ORs into the current flags so any navigation-bar flags already set stay in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Takes the audio focus, so other players pause before a video starts.
     */
    public static void stopBackgroundMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The null listener means the app is never told when it later loses focus, and the
            // request's result is not checked.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, the decor view supplies the window token instead.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A 10-digit mobile number; the country code is entered separately.
     */
    public static boolean isValidMobile(String mobile) {
        // The input must be exactly ten digits, so a leading "+" or spaces make it invalid.
        return mobile != null && mobile.matches("\\d{10}");
    }

    /**
     * Upper-cases the first letter of every word.
     */
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            // Only the letter after whitespace changes, and the rest keep their case. For example,
            // "hello  wORLD" gives "Hello  WORLD", and "a-b" gives "A-b".
            builder.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static void shareAppLink(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title, so the system default is shown.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static String getEmojiByUnicode(int unicode) {
        // Takes a code point, not a char: 0x1F600 comes back as a two-char surrogate pair. An
        // invalid code point makes toChars throw IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    public static void sendEmailTo(Context context, String recipient, String subject, String body, String chooserTitle) {
        // The mailto data limits the handlers to email apps. The recipient is also put in
        // EXTRA_EMAIL for apps that read only that extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
