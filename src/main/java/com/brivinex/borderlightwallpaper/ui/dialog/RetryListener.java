/*
 * Called by NoInternetDialog once a retry finds a connection.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

public interface RetryListener {
    void onRetry();
}
