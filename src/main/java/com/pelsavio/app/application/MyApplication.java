package com.pelsavio.app.application;

import com.ixvora.ixvora.IxvoRaApplication;
import com.pelsavio.app.utils.DeviceInfo;
import com.pelsavio.app.utils.RateDialogUtility;

/**
 * The app's Application. IxvoRaApplication.onCreate joins the referral SDK's start
 * (IxvoRaApplication.register). The foreground flag is kept by BaseActivity's onResume/onPause.
 */
public class MyApplication extends IxvoRaApplication {

    private static boolean appIsInForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        RateDialogUtility.getInstance().initialize(this);
        DeviceInfo.initialize(this);
    }

    public static void setAppIsInForeground(boolean isInForeground) {
        appIsInForeground = isInForeground;
    }

    public static boolean getAppIsInForeground() {
        return appIsInForeground;
    }
}
