/*
 * Completion callback for the share.png download: it keeps the activity and the dialog given to
 * it, and on success resolves share.png again and passes it to HomeActivity.shareWallpaper.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Dialog;

import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.FileNotFoundException;

/**
 * Ends the share-image download started by HomeActivity.downloadShareImage. It always dismisses the
 * blocking progress dialog, on success and on error.
 */
class ShareDownloadListener implements OnDownloadListener {
    final Dialog dialog;
    final HomeActivity homeActivity;

    ShareDownloadListener(HomeActivity homeActivity, Dialog dialog) {
        this.homeActivity = homeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {

        dialog.dismiss();
        try {
            // Reads the activity field directly, which onCreate has already set by the time this
            // runs.
            homeActivity.shareWallpaper(StringUtilities.getWallpaperPath(homeActivity.activity,"share.png"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Error error) {
        dialog.dismiss();
    }
}
