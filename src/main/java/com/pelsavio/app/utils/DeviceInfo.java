/*
 * Reports device, app, screen and network facts as strings for the feedback report. All the facts
 * come from one static application context. initialize must therefore run before any getter, or
 * the getters that use the context hit a null context. Failures end as text rather than
 * exceptions: an empty string for a missing package, and "Not connected" when there is no network.
 */
package com.pelsavio.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the device for the feedback report. MyApplication hands it the app context.
 */
public class DeviceInfo {

    private static DeviceInfo deviceInfo;
    private static Context context;

    public static void initialize(Context appContext) {
        // Holding the application context rather than the caller's keeps a finished activity from
        // being held by this static field.
        context = appContext.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    private PackageInfo getPackageInfo() {
        try {
            // The flag 0 asks for the basic package record only, which is enough for the version
            // name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // The empty string covers the package lookup failing, so callers need no null check.
        return info != null ? info.versionName : "";
    }

    public String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getDeviceWidth() {
        return String.valueOf(getMetrics().widthPixels);
    }

    public String getDeviceHeight() {
        return String.valueOf(getMetrics().heightPixels);
    }

    public String getResolution() {
        // The width and height are reported as the display metrics give them, so they follow the
        // current orientation.
        return getMetrics().widthPixels + "x" + getMetrics().heightPixels + " (" + getMetrics().densityDpi + " dpi)";
    }

    public String getScreenInches() {
        DisplayMetrics metrics = getMetrics();
        // The diagonal comes from Pythagoras on the physical sides. For example, 1080 px at 420
        // xdpi is 2.57 in and 2340 px at 420 ydpi is 5.57 in, and the square root of 6.61 + 31.04
        // gives 6.1.
        double inches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        // Locale.US keeps the decimal point a dot whatever the device language is.
        return String.format(java.util.Locale.US, "%.1f", inches);
    }

    public String getDeviceType() {
        // A smallest width of 600 dp or more counts as a tablet, whatever the orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "Tablet" : "Phone";
    }

    public String getDataConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // getTypeName gives the network type text, such as "WIFI" or "MOBILE".
        return info != null && info.isConnected() ? info.getTypeName() : "Not connected";
    }

    public String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkOperatorName() : "";
    }
}
