/*
 * Routes messages to android.util.Log under the fixed tag "IxvoRa", with the caller's tag in
 * braces at the start of the message. The release argument picks the gate: 1 always prints, 0
 * prints only when the manifest log switch is "no" and the app is debuggable, and any other value
 * prints nothing.
 */
package com.ixvora.ixvora.utils;

import android.util.Log;

import com.ixvora.ixvora.IxvoRaImpl;

public class Logger {
    public enum LogLevel {
        ERROR, INFO, VERBOSE, DEBUG, WARN, WTF;

        static final String APP_TAG = "IxvoRa";

        /**
         * Each constant maps to the matching Log method, e.g. WARN with tag "A" and message "m"
         * writes "{A} m" at warning level.
         */
        private void print(String tag, String message) {
            switch (this) {
                case ERROR:
                    Log.e(APP_TAG, "{" + tag + "} " + message);
                    break;
                case WARN:
                    Log.w(APP_TAG, "{" + tag + "} " + message);
                    break;
                case DEBUG:
                    Log.d(APP_TAG, "{" + tag + "} " + message);
                    break;
                case VERBOSE:
                    Log.v(APP_TAG, "{" + tag + "} " + message);
                    break;
                case INFO:
                    Log.i(APP_TAG, "{" + tag + "} " + message);
                    break;
                case WTF:
                    Log.wtf(APP_TAG, "{" + tag + "} " + message);
                    break;
            }
        }
    }

    public static void log(LogLevel logLevel, String tag, String message, int release) {
        logInternal(logLevel, tag, message, release);
    }

    private static void logInternal(LogLevel logLevel, String tag, String message, int shouldLog) {
        try {
            if (shouldLog == 1) {
                logLevel.print(tag, message);
                return;
            }
            if (shouldLog != 0) {
                return;
            }
            try {
                boolean isDebuggable;
                // Manifest meta-data is read afresh on each call with release 0, so the switch is
                // never cached here.
                AppMetaData appMetaData = new AppMetaData(IxvoRaImpl.getAppContext());
                if (appMetaData.getDisableLog() == null || !appMetaData.getDisableLog().equals("no")) {
                    return;
                }
                try {
                    int applicationFlags = IxvoRaImpl.getAppContext().getApplicationInfo().flags;
                    // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, set for debuggable builds;
                    // without it nothing prints.
                    if ((applicationFlags & 2) == 0) {
                        isDebuggable = false;
                    } else {
                        // this app is debuggable...
                        isDebuggable = true;
                    }
                    if (isDebuggable) {
                        logLevel.print(tag, message);
                    }
                } catch (Exception exception) {
                    Log.e("IR-L", "Error1 = " + exception);
                }
            } catch (Exception exception) {
                Log.e("IR-L", "Error2 = " + exception);
            }
        } catch (Exception exception) {
            logLevel.print(tag, message);
        }
    }
}
