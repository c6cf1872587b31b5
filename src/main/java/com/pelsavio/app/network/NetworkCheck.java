/*
 * Reports whether the device has an active network that is connected or still connecting, by
 * asking the Android connectivity service. A null context, a missing service, or no active network
 * each yield false instead of throwing.
 */
package com.pelsavio.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager=context!=null?
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE):null;
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return isConnected;
    }
}
