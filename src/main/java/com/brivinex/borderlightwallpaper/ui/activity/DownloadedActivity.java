/*
 * Lists the PNG wallpapers saved in the app's directory in a two-column grid and handles the
 * preview, delete and share actions that the adapter reports through OfflineEventListener.
 * onCreate builds the views and binds the adapter to the shared mWallPaper list. onStart asks for
 * storage permission and, once it is granted, initImages refills that list from disk. The adapter
 * and the activity share mWallPaper, so each change to the list is followed by a notify call.
 * Opening other screens and finishing go through the callback passed to
 * AdMobInterstitial.showAdWithInterval, so they happen only when that helper invokes it.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.ui.adapter.OfflineEventListener;
import com.brivinex.borderlightwallpaper.ui.adapter.OfflineWallpaperAdapter;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DownloadedActivity extends AppCompatActivity implements OfflineEventListener {

    private Activity activity;
    private OfflineWallpaperAdapter mAdapter;
    private RecyclerView mWallPaperListView;
    /**
     * Holds absolute file paths. The adapter is built on this same list object, so the list is
     * refilled in place rather than replaced.
     */
    private final List<String> mWallPaper = new ArrayList<>();
    private LinearLayout mEmptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_downloaded);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Sends the toolbar arrow through onBackPressed, so it takes the same ad-gated exit as the
        // system back button.
        toolbar.setNavigationOnClickListener(view->{
            onBackPressed();
        });
        // Shown instead of the grid whenever there is nothing to list.
        mEmptyLayout = findViewById(R.id.viewBuyStickerLayout);
        findViewById(R.id.viewWatchVideoText).setOnClickListener(view->{
            AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
                startActivity(new Intent(activity, ImageWallpaperActivity.class));
            });
        });
        mAdapter = new OfflineWallpaperAdapter(mWallPaper, this);
        mWallPaperListView = findViewById(R.id.listWallpaper);
        mWallPaperListView.setLayoutManager(new GridLayoutManager(activity, 2));
        mWallPaperListView.setHasFixedSize(true);
        mWallPaperListView.setAdapter(mAdapter);
    }


    @Override
    protected void onStart() {

        // Both storage permissions are requested together. The rationale and settings dialogs set
        // up in options can appear when the user has refused before.
        String[] permission =new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        Permissions.Options options =new Permissions.Options().setRationaleDialogTitle("Info").setSettingsDialogTitle("Warning");
        // This runs on every start, so coming back from the preview or wallpaper screen rescans
        // the directory and picks up new or removed files.
        Permissions.check(activity,permission,"We Need Storage Permission For Access Media And Files.",options,new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    //Calling the function to read the downloaded list
                    initImages(StringUtilities.getAppDir(activity));
                } catch (FileNotFoundException e) {
                    // getAppDir can throw FileNotFoundException. Here it is only logged, and the
                    // grid keeps whatever it already shows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

            }
        });
        super.onStart();
    }

    void initImages(File dir){
        //filtering the media actually only pngs in file list
        File[] files = dir.listFiles((file, s) -> s.endsWith(".png"));
        // Example: a directory holding a.png and b.jpg yields one path, so the grid is shown and
        // the empty layout is hidden.
        if (files!=null && files.length>0){
            // Cleared first so that a rescan from onStart does not append duplicates of paths
            // already listed.
            mWallPaper.clear();
            //looping to load images into our list
            for(File file: files)
                mWallPaper.add(file.getAbsolutePath());
            //notifying the adapter
            mAdapter.notifyDataSetChanged();
            mWallPaperListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWallPaperListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreview(String path) {
        AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
            Intent intent = new Intent(activity,OfflinePreviewActivity.class);
            intent.putExtra("wallpaper",path);
            startActivity(intent);
        });
    }

    /**
     * Asks for confirmation, then deletes the file and removes index pos from the list. pos is the
     * adapter position reported together with path, so both must refer to the same entry.
     */
    @Override
    public void onDelete(String path, int pos) {
        new AlertDialog.Builder(activity,R.style.Dialog).setTitle("Delete!!")
                .setMessage("Do you want to delete this wallpaper.")
                .setPositiveButton("Yes",(dialogInterface,i)->{
                    dialogInterface.dismiss();
                    File file = new File(path);
                    // delete() only runs when the file exists. A missing file or a failed delete
                    // shows the toast and leaves the list unchanged.
                    if(file.exists() && file.delete()){
                        mWallPaper.remove(pos);
                        mAdapter.notifyDataSetChanged();
                        // After the last entry is removed, the grid is swapped for the empty
                        // layout, as initImages does for an empty directory.
                        if(mWallPaper.size()==0){
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mWallPaperListView.setVisibility(View.GONE);
                        }
                    }else{
                        Toast.makeText(activity,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No",(dialogInterface,i)->{
                    dialogInterface.dismiss();
                }).create().show();
    }

    @Override
    public void onShare(String path) {
        Uri image;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            image = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        }else{
            image = Uri.fromFile(new File(path));
        }
        // The chooser lets the user pick the target app. The image goes as the stream, with the
        // promotional text sent alongside it.
        ShareCompat.IntentBuilder.from(activity)
                .setStream(image)
                .setText("BorderLight Wallpaper app"+":"+ "This app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Now"+
                        "https://play.google.com/store/apps/details?id=com.brivinex.borderlightwallpaper")
                .setType("image/*")
                .setChooserTitle("Share Wallpaper"+" "+"to...")
                .startChooser();
    }

    /**
     * This does not call super.onBackPressed. The activity ends only through finish inside the ad
     * helper's callback.
     */
    @Override
    public void onBackPressed() {
        AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
            super.finish();
        });
    }
}
