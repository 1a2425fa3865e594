/*
 * Answers whether the device is online from the active network that ConnectivityManager reports; a
 * missing manager and no active network both count as offline.
 */
package com.zalderix.mobilebank.Assistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network connection is up. It only asks ConnectivityManager, so it is safe on the
 * UI thread.
 */
public class CheckNetwork {

    private CheckNetwork() {
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting gives false.
        return info != null && info.isConnected();
    }
}
