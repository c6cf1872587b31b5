/*
 * Wraps a Context to offer small helpers: a time-interval gate for event tracking, writing a
 * string to a private file and flagging it in SharedPreferences, day and millisecond conversion,
 * picking one part of a split string, looking up a package's ApplicationInfo, and copying text to
 * the clipboard while recording an invite and showing a toast. The only state kept between calls
 * is the allowed flag, which isIntervalPassed updates and returns.
 */
package com.ixvora.ixvora.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

import com.ixvora.ixvora.IxvoRaImpl;

public class AppHelper {
    private Context context;
    private boolean allowed = true;

    public AppHelper(Context context) {
        this.context = context;
    }

    //this function takes current time in millis, last event tracked time in millis and interval between two events in millis
    // until the interval passed it won't allow any kind of event tracking
    public boolean isIntervalPassed(Context context, Long currentTime, Long lastTrackedTime, Long intervalTime) {
        // On a debuggable app the check is skipped and the last stored value is returned, which is
        // true unless an earlier release-mode call set it false.
        boolean debug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (!debug) {
            // Example: current 10000, last 4000, interval 5000 gives diff 6000, which is at least
            // 5000, so tracking is allowed.
            long diff = currentTime - lastTrackedTime;
            if (diff >= intervalTime) {
                allowed = true;
            } else {
                allowed = false;
            }
        }
        return allowed;
    }

    public void writeFile(String keys, String fileName, String tag, String preferenceName, SharedPreferences sharedPreferences) {
        try {
            // MODE_PRIVATE replaces any existing file of this name; the preference flag is set
            // only if the write and close succeed, otherwise the error is logged.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(keys);
            outputStreamWriter.close();
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putBoolean(preferenceName, true);
            prefsEditor.apply();
            Log.i(tag, "!!!!!!!File written!!!!!!");
        } catch (Exception e) {
            IxvoRaImpl.log(tag, "File write failed = " + e);
        }
    }

    //converts days in millis
    public long daysToMillis(String stringDays) {
        // parseLong throws NumberFormatException on non-numeric input, and nothing here catches
        // it.
        long days = Long.parseLong(stringDays);
        return TimeUnit.DAYS.toMillis(days);
    }

    //converts millis to days
    public String millisToDays(long millis) {
        // toDays truncates, so 1.5 days of millis gives "1".
        String days = String.valueOf(TimeUnit.MILLISECONDS.toDays(millis));
        return days;
    }

    // reads the required part from string using a separator
    public String getSplitPart(String input, int position, String separator) {
        try {
            // The separator is a regex and limit 0 drops trailing empty parts; position is
            // 1-based, so "a,b,c" with 2 and "," gives "b", while a null input or an out-of-range
            // position gives null.
            String[] parts = input.split(separator, 0);
            return parts[(position - 1)];
        } catch (Exception e) {
            return null;
        }
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo applicationInfo;
        try {
            PackageManager pm = context.getPackageManager();
            // When the package is not found, the cause is logged and null is returned.
            applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            IxvoRaImpl.log("IR-U", packageName + " not available.\n" + e);
            applicationInfo = null;
        }
        return applicationInfo;
    }

    //copies the string to the clipboard
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        // The invite is tracked and the toast shown even when no clipboard service was available.
        IxvoRaImpl.getInstance(context).trackInvite("referral_link_invites_app");
        ResourceHelper resourceHelper = new ResourceHelper(this.context);
        String msg = resourceHelper.getStringOrDefault("ir_sv_copy_btn_toast_msg", "Referral Link copied successfully..");
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }
}
