/*
 * Callback PremiumWallpaperDialog fires when watch-video is tapped.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

public interface PremiumDialogListener {
    void onLoad();
}
