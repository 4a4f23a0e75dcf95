/*
 * Callbacks handed to offline wallpaper rows; each action identifies its wallpaper by file path.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

public interface OfflineEventListener {
    void onDelete(String path, int position);
    void onPreview(String path);
    void onShare(String path);
}
