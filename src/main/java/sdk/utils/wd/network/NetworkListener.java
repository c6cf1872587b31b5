package sdk.utils.wd.network;

/**
 * Told by NetworkUtility when the internet connection goes away or comes back.
 */
public interface NetworkListener {

    void onInternetGone();

    void onInternetReceive();
}
