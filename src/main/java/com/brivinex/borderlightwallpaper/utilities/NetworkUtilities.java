/*
 * Reports whether the device has an active network that is connected. When there is no active
 * network, it returns false.
 */
package com.brivinex.borderlightwallpaper.utilities;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtilities {

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
