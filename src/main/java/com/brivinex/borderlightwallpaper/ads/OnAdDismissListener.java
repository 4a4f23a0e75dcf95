/*
 * Callback interface passed to the ad showing methods for handling dismissal.
 */
package com.brivinex.borderlightwallpaper.ads;

public interface OnAdDismissListener {
    void OnAdDismiss();
}
