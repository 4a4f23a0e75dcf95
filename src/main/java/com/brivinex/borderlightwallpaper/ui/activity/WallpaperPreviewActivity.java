/*
 * Shows one wallpaper passed in the "wallpaper" intent extra, loads its preview with Glide, and
 * lets the user toggle it as a favorite, share it, or download it and hand it to a "set as"
 * chooser. Whether the file `<id>.png` exists in the app's wallpaper folder is the shared state.
 * It decides the download button label and whether share and set-as can skip the download.
 * Downloads and leaving the screen go through an interstitial ad callback first. Click listeners
 * are attached only after the preview has loaded.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.base.BasePreviewActivity;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.ui.dialog.NoInternetDialog;
import com.brivinex.borderlightwallpaper.utilities.DBHelper;
import com.brivinex.borderlightwallpaper.utilities.NetworkUtilities;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class WallpaperPreviewActivity extends BasePreviewActivity implements View.OnClickListener {

    private ImageView mPremiumImage, mFavoriteImage, mShareImage, mPreviewImage;
    private ProgressBar mProgressBar;
    private TextView mDownloadButton;
    private TextView mResolutionText;
    private DBHelper dbHelper;
    Activity activity;
    /**
     * Read only from the intent extra. Every later method dereferences it, so without extras no
     * view is bound and no click listener is ever attached.
     */
    Wallpaper mWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Favorites store taken from the application, shared with the rest of the app.
        dbHelper = BaseApplication.getDbHelper();

        setContentView(R.layout.activity_wallpaper_preview);

        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mPremiumImage = findViewById(R.id.viewPremiumImage);
        mFavoriteImage = findViewById(R.id.viewFavoriteImage);
        mShareImage = findViewById(R.id.viewShareWallpaperImage);
        mDownloadButton = findViewById(R.id.viewDownloadText);
        mResolutionText = findViewById(R.id.viewResolutionText);
        mPreviewImage = findViewById(R.id.viewPreviewImage);
        mProgressBar = findViewById(R.id.viewProgress);

        Bundle bundle = getIntent().getExtras();
        // With no extras, the whole setup is skipped and the screen stays empty and inert.
        if (bundle != null) {
            mWallpaper = (Wallpaper) bundle.getSerializable("wallpaper");
            if (NetworkUtilities.isConnectedToNetwork(activity)) {
                bindView();
            } else {
                // Without a network, bindView is handed to the dialog as its retry action instead
                // of being called now.
                new NoInternetDialog(activity, this::bindView).show();
            }

            // These three run whatever the network state, because they only read the model, the
            // favorites database and the local file.
            setPremium();
            setFavorite();
            setDownloadButton();
        }

    }

    @Override
    public void onClick(View v) {
        // Only reachable after bindButtons has run, which happens once the preview image has
        // loaded.
        int id = v.getId();
        if (id == R.id.viewFavoriteImage) {
            addFavorite();
        } else if (id == R.id.viewShareWallpaperImage) {
            // Sharing needs storage access. The permissions library shows a rationale dialog and,
            // after a denial, a settings dialog with the titles set below.
            String[] permission = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            Permissions.Options options = new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning");
            Permissions.check(activity,
                    permission,
                    "We Need Storage Permission For Access Media And Files.",
                    options,
                    new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            // A file already on disk is shared at once, with no ad and no network
                            // check.
                            if (isDownloaded(mWallpaper.getId())) {
                                try {
                                    shareWallpaper(StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png").getAbsolutePath());
                                } catch (FileNotFoundException e) {
                                    // On failure nothing is shared and the user gets no message.
                                    e.printStackTrace();
                                }
                            } else {
                                // The download runs inside the ad callback, subject to the ad's
                                // own interval, with isShare true so sharing follows completion.
                                AdMobInterstitial.getInstance().showAdWithInterval(WallpaperPreviewActivity.this, () -> {
                                    if (NetworkUtilities.isConnectedToNetwork(activity)) {
                                        downloadWallpaper(true);
                                    } else {
                                        new NoInternetDialog(activity, () -> downloadWallpaper(true)).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            // Denial is left to the library's default handling.
                            super.onDenied(context, deniedPermissions);
                        }
                    });
        } else if (id == R.id.viewDownloadText) {
            // Download and set-as use the same permission flow as sharing.
            String[] permission = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            Permissions.Options options = new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning");
            Permissions.check(activity,
                    permission,
                    "We Need Storage Permission For Access Media And Files.",
                    options,
                    new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            if (isDownloaded(mWallpaper.getId())) {
                                try {
                                    // ACTION_ATTACH_DATA asks the user to pick an app that will
                                    // use the image, for example as a wallpaper or contact photo.
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                                    Uri uri = FileProvider.getUriForFile(
                                            activity,
                                            "com.brivinex.borderlightwallpaper.fileprovider",
                                            StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png"));

                                    intent.setDataAndType(uri, "image/*");
                                    // The receiving app reads through a content URI, so it needs
                                    // an explicit read grant.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "set wallpaper as"));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AdMobInterstitial.getInstance().showAdWithInterval(WallpaperPreviewActivity.this, () -> {
                                    if (NetworkUtilities.isConnectedToNetwork(activity)) {
                                        // With isShare false, completion only refreshes the button
                                        // label; the user taps again to reach set-as.
                                        downloadWallpaper(false);
                                    } else {
                                        new NoInternetDialog(activity, () -> downloadWallpaper(false)).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
        }
    }

    @Override
    public void downloadWallpaper(boolean isShare) {

        // The dialog is built non-cancelable, so the user cannot dismiss it while the download
        // runs; its layout carries the progress bar.
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_download, null, false);
        ProgressBar prbDownloadProgress = view.findViewById(R.id.prbDownloadProgress);
        downloadDialog.setView(view);
        downloadDialog.setCancelable(false);
        Dialog dialog = downloadDialog.create();

        //make the background of the dialog transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The download starts 300 ms later, after dialog.show() below has already run, so the
        // dialog is visible before any listener can dismiss it.
        new Handler().postDelayed(() -> {
            try {
                // Saved as `<id>.png` in the app folder, the same name isDownloaded and
                // getWallpaperPath look up. Changing one name without the others breaks the
                // downloaded check.
                PRDownloader.download(mWallpaper.getOriginal(), StringUtilities.getAppDir(activity).getAbsolutePath(), mWallpaper.getId() + ".png")
                        .build()
                        .setOnProgressListener(progress -> {
                            // Percentage of bytes received, for example 512 of 2048 bytes gives
                            // 512*100/2048 = 25.
                            prbDownloadProgress.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The isShowing guard avoids dismissing a dialog that is no longer
                                // shown.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The file now exists, so the label switches to the set-as text.
                                setDownloadButton();
                                if (isShare) {
                                    try {
                                        shareWallpaper(StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png").getAbsolutePath());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // No retry is offered; tapping the button again starts a fresh
                                // download.
                                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (FileNotFoundException e) {
                // Reached when the app folder cannot be resolved; the dialog closes without a
                // message to the user.
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 300);
        dialog.show();
    }

    @Override
    public void shareWallpaper(String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        // Builds an ACTION_SEND intent with the image stream and a promotional text, and opens a
        // chooser.
        ShareCompat.IntentBuilder.from(activity)
                .setStream(uri)
                .setText("BorderLight Wallpaper app:This app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Nowhttps://play.google.com/store/apps/details?id=com.brivinex.borderlightwallpaper")
                .setType("image/*")
                .setChooserTitle("Share wallpaper to...")
                .startChooser();
    }

    @Override
    public void addFavorite() {
        // Toggles the favorite: an existing entry is removed, otherwise the whole model is stored.
        if (dbHelper.isFavorite(mWallpaper.getId())) {
            dbHelper.removeFavorite(mWallpaper.getId());
        } else {
            dbHelper.addFavorite(mWallpaper);
        }
        // The icon is re-read from the database, so it reflects the stored result rather than an
        // assumed one.
        setFavorite();
    }

    /**
     * Public so it can be passed as the no-internet retry callback; it may run more than once if
     * the user retries.
     */
    public void bindView(){
        mResolutionText.setText(mWallpaper.getResolution());
        mProgressBar.setVisibility(View.VISIBLE);

        Glide.with(activity)
                .asBitmap()
                .load(mWallpaper.getImage())
                .priority(Priority.IMMEDIATE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        mProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its default failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        // Listeners are attached only on success. If the load fails, the favorite,
                        // share and download controls stay inert until a later load succeeds.
                        bindButtons();
                        return false;
                    }
                })
                .into(mPreviewImage);
    }

    private void bindButtons() {
        mDownloadButton.setOnClickListener(this);
        mShareImage.setOnClickListener(this);
        mFavoriteImage.setOnClickListener(this);
    }

    private void setPremium() {
        if (mWallpaper.isPremium()) {
            mPremiumImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between premium and free wallpapers.
            mPremiumImage.setVisibility(View.INVISIBLE);
        }
    }

    private void setFavorite() {
        if (dbHelper.isFavorite(mWallpaper.getId())) {
            mFavoriteImage.setImageResource(R.drawable.ic_favorite);
        } else {
            mFavoriteImage.setImageResource(R.drawable.ic_non_favorite);
        }
    }

    /**
     * Called at startup and again after each completed download to keep the label in step with the
     * file on disk.
     */
    final void setDownloadButton() {
        if (isDownloaded(mWallpaper.getId())) {
            mDownloadButton.setText(getResources().getString(R.string.str_set_as));
        } else {
            mDownloadButton.setText(getResources().getString(R.string.str_download));
        }
    }

    private boolean isDownloaded(int id) {
        try {
            // The file's existence is the only test. A path that cannot be resolved counts as not
            // downloaded.
            if (StringUtilities.getWallpaperPath(activity, id + ".png").exists()) {
                return true;
            }
        } catch (FileNotFoundException ignored) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back shows the interstitial and finishes from its callback. super.onBackPressed is not
        // called, so leaving the screen depends on that callback running.
        AdMobInterstitial.getInstance().showAdWithInterval(this, super::finish);
    }
}
