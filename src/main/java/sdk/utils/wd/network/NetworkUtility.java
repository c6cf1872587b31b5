/*
 * Keeps one shared listener list and, on the first registration that finds a stored context, sets
 * up a single system callback for networks with internet capability. Callback events go through
 * notifyListeners, which posts to the main looper and calls each listener there. A lost network
 * counts as gone only when no other network still reports internet capability.
 * SharedPreferenceManager.getInstance must run before registerCallback, or the listener is kept
 * but no system callback is set up; isNetworkAvailable just forwards to NetworkCheck.
 */
package sdk.utils.wd.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.pelsavio.app.network.NetworkCheck;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Connectivity checks and connectivity change callbacks.
 */
public class NetworkUtility {

    private static NetworkUtility networkUtility;
    /**
     * Copy-on-write lets the main-thread loop in notifyListeners iterate while other threads add
     * or remove listeners, without a ConcurrentModificationException; a listener added twice is
     * called twice per event.
     */
    private final List<NetworkListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * ConnectivityManager calls its callback off the main thread; posting through this handler
     * moves every listener call onto the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after a successful registration, and nothing here clears it, so later
     * registerCallback calls only add listeners and the system callback stays registered for the
     * life of the singleton.
     */
    private boolean isCallbackRegistered;

    /**
     * Synchronized, so two first calls on different threads still create one instance.
     */
    public static synchronized NetworkUtility getInstance() {
        if (networkUtility == null) {
            networkUtility = new NetworkUtility();
        }
        return networkUtility;
    }

    public boolean isNetworkAvailable(Context context) {
        return NetworkCheck.isNetworkAvailable(context);
    }

    public void unregisterCallback(NetworkListener listener) {
        // Removes only the first equal entry, so a listener registered twice is still told once;
        // the system callback stays registered.
        mListeners.remove(listener);
    }

    /**
     * Adds a listener told on the main thread when a network is lost or becomes available. Uses the
     * context that SharedPreferenceManager.getInstance was first given.
     */
    public void registerCallback(NetworkListener listener) {
        // The listener is added before any early return, so it is kept even when the system
        // callback cannot be set up yet; because the flag stays false in that case, a later call
        // retries the registration.
        mListeners.add(listener);
        Context context = SharedPreferenceManager.getContext();
        if (isCallbackRegistered || context == null) {
            return;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the listener stays in the list but is never called.
        if (connectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyListeners(true);
            }

            @Override
            public void onLost(Network network) {
                // The lost network may still be among getAllNetworks, so it is skipped. Example:
                // Wi-Fi is lost while mobile data still has internet capability, so the method
                // returns early and no listener hears onInternetGone.
                for (Network other : connectivityManager.getAllNetworks()) {
                    if (other.equals(network)) {
                        continue;
                    }
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(other);
                    if (capabilities != null
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        return;
                    }
                }
                // Reached only when no other network reports internet capability, including when
                // there are no other networks at all.
                notifyListeners(false);
            }
        });
        isCallbackRegistered = true;
    }

    /**
     * isAvailable is final so the posted Runnable can capture it; the value is fixed when the
     * event arrives, not when the Runnable runs.
     */
    private void notifyListeners(final boolean isAvailable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (NetworkListener listener : mListeners) {
                    if (isAvailable) {
                        listener.onInternetReceive();
                    } else {
                        listener.onInternetGone();
                    }
                }
            }
        });
    }
}
