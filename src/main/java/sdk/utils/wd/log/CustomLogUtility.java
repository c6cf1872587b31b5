/*
 * Static wrappers over android.util.Log whose String.valueOf call makes a null message log as the
 * text "null".
 */
package sdk.utils.wd.log;

import android.util.Log;

/**
 * Logging helpers that write through android.util.Log.
 */
public class CustomLogUtility {

    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logW(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
