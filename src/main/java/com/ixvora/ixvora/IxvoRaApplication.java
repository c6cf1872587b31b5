package com.ixvora.ixvora;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Serves both as the Application class and as the activity lifecycle callback. Only
 * onActivityCreated does any work.
 */
public class IxvoRaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static boolean sCallbacksRegistered;
    private static boolean sSetupDone;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("IRA", "onCreate()!!!");
        register(this);
    }

    public static void register(Application application) {
        if (!sCallbacksRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sCallbacksRegistered = true;
            // A separate instance is registered as the callback, not the running Application
            // object.
            application.registerActivityLifecycleCallbacks(new IxvoRaApplication());
        }
        // Setup runs once, while the app's process is in the foreground. A background start
        // defers the referrer fetch and launch reporting until the first activity is created.
        if (!sSetupDone && !isAppInBackground(application.getApplicationContext())) {
            sSetupDone = true;
            try {
                // A failure here is only logged, so the launch tracking below still runs.
                InstallReferrerHandler installReferrerHandler = InstallReferrerHandler.create(application.getApplicationContext());
                // Once a referrer URL is stored, later launches no longer connect to the Play
                // Store.
                if (!installReferrerHandler.hasStoredReferrer()) {
                    installReferrerHandler.connect();
                }
            } catch (Exception e) {
                Log.e("IRA", "Error1 = " + e);
            }
            IxvoRaImpl.getInstance(application).markFirstCall();
            IxvoRaImpl.getInstance(application).initOnFirstLaunch();
            IxvoRaImpl.getInstance(application).reportLaunchParam(null);

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!sSetupDone) {
            register(activity.getApplication());
        }
        // getData is null when the activity was not opened from a link, and the null is passed on
        // unchanged.
        Uri uri = activity.getIntent().getData();
        IxvoRaImpl.getInstance(activity).handleDeepLink(uri);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static boolean isAppInBackground(final Context context) {
        // Defaults to background, so a null process or task list counts as background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH the app counts as foreground if any foreground process lists its
        // package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            }
        } else {
            //noinspection deprecation
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // On older versions only the package of the top activity of the most recent task is
            // compared.
            if (taskInfo != null && taskInfo.size() > 0) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        }

        return isInBackground;
    }

}
