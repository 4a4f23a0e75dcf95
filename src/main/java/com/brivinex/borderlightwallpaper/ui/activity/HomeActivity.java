/*
 * Home screen: it builds three horizontal wallpaper rows, a grid of colour shortcuts and a
 * navigation drawer. The first row holds files already downloaded to the app directory, the second
 * holds the latest wallpapers from the API and the third holds the premium set from the API.
 * Almost every navigation goes through AdMobInterstitial.showAdWithInterval, which is given a
 * callback that starts the next activity. onCreate wires the views and starts both Retrofit loads,
 * or holds them behind NoInternetDialog when offline; onStart asks for storage permission and then
 * reloads the downloaded row from disk. Each list is owned by the activity and shared by reference
 * with its adapter, so every load refills it in place and then notifies that adapter.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.model.Category;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.network.ApiClient;
import com.brivinex.borderlightwallpaper.network.ApiRest;
import com.brivinex.borderlightwallpaper.ui.adapter.CategoryAdapter;
import com.brivinex.borderlightwallpaper.ui.adapter.HorizontalDownloadWallpaperAdapter;
import com.brivinex.borderlightwallpaper.ui.adapter.HorizontalWallpaperAdapter;
import com.brivinex.borderlightwallpaper.ui.adapter.OfflineEventListener;
import com.brivinex.borderlightwallpaper.ui.dialog.NoInternetDialog;
import com.brivinex.borderlightwallpaper.ui.dialog.RateDialog;
import com.brivinex.borderlightwallpaper.ui.dialog.RateUsListener;
import com.brivinex.borderlightwallpaper.utilities.NetworkUtilities;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.downloader.PRDownloader;
import com.google.android.material.navigation.NavigationView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the drawer menu handler, the click handler for the colour tiles, the category selection
 * callback and the OfflineEventListener that receives preview, delete and share events from the
 * downloaded-files row.
 */
public class HomeActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, CategoryAdapter.ItemSelectListener, OfflineEventListener {

    /**
     * Set to this in onCreate and used as the Context inside lambdas; ShareDownloadListener also
     * reads it, so it is null until onCreate has run.
     */
    Activity activity;
    private DrawerLayout mDrawer;
    private HorizontalWallpaperAdapter mHorizontalWallpaperAdapter, mPremiumWallpaperAdapter;
    private HorizontalDownloadWallpaperAdapter mDownloadWallpaperAdapter;
    private CardView mDownloadLayout;
    /**
     * Time of the last back press made while the drawer was closed; it starts at zero, so the
     * first press always shows the exit toast.
     */
    private long pressedTime;
    /**
     * Sort key passed to wallpapersAll for the latest row.
     */
    private final String order = "created";
    /**
     * These three lists are handed to their adapters by reference, so they are changed only with
     * clear, addAll and remove; assigning a new list would leave the adapter showing the old one.
     */
    private final List<Wallpaper> latestWallpaperList = new ArrayList<>();
    private final List<Wallpaper> premiumWallpaperList = new ArrayList<>();
    /**
     * Absolute paths of the .png files found in the app directory.
     */
    private final List<String> mDownloadWallpapers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_home);
        Toolbar mToolbar = findViewById(R.id.viewToolBarLayout);
        mDrawer = findViewById(R.id.viewDrawerLayout);
        NavigationView mNavigationView = findViewById(R.id.viewNavigationLayout);
        mNavigationView.setNavigationItemSelectedListener(this);

        mDownloadLayout = findViewById(R.id.viewDownloadLayout);
        // This adapter reports taps back through onPreview, onDelete and onShare on this activity.
        mDownloadWallpaperAdapter = new HorizontalDownloadWallpaperAdapter(mDownloadWallpapers, this);
        RecyclerView downloadListView = findViewById(R.id.viewDownloadWallpaperListView);
        downloadListView.setHasFixedSize(true);
        downloadListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        downloadListView.setAdapter(mDownloadWallpaperAdapter);

        // The ad call runs the lambda that starts the next screen, so the navigation happens
        // inside the ad helper's callback and not directly in the click.
        findViewById(R.id.viewImageWallpaper).setOnClickListener(v -> AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(new Intent(activity, ImageWallpaperActivity.class))));

        // Both online rows put the tapped Wallpaper into the "wallpaper" extra for
        // WallpaperPreviewActivity.
        mHorizontalWallpaperAdapter = new HorizontalWallpaperAdapter(latestWallpaperList, wallpaper ->
                AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
                    Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                    intent.putExtra("wallpaper", wallpaper);
                    startActivity(intent);
                }));
        RecyclerView mLatestWallpaperListView = findViewById(R.id.viewLatestWallpaperListView);
        mLatestWallpaperListView.setHasFixedSize(true);
        mLatestWallpaperListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mLatestWallpaperListView.setAdapter(mHorizontalWallpaperAdapter);

        mPremiumWallpaperAdapter = new HorizontalWallpaperAdapter(premiumWallpaperList, wallpaper ->
                AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
                    Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                    intent.putExtra("wallpaper", wallpaper);
                    startActivity(intent);
                }));
        RecyclerView mPremiumWallpaperListView = findViewById(R.id.viewPremiumWallpaperListView);
        mPremiumWallpaperListView.setHasFixedSize(true);
        mPremiumWallpaperListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mPremiumWallpaperListView.setAdapter(mPremiumWallpaperAdapter);

        findViewById(R.id.viewBorderLightImage).setOnClickListener(v -> AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(new Intent(activity, BorderLightActivity.class))));
        findViewById(R.id.viewDownloadMoreText).setOnClickListener(v -> AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(new Intent(activity, DownloadedActivity.class))));
        // When offline, NoInternetDialog is given a callback that runs both loads. The "more"
        // links for the latest and premium rows get their click listeners only inside a successful
        // response, so until then a tap on them does nothing.
        if (NetworkUtilities.isConnectedToNetwork(activity)) {
            loadData();
            loadPremiumWallpaper();
        } else {
            new NoInternetDialog(activity, () -> {
                loadData();
                loadPremiumWallpaper();
            }).show();
        }

        // All twelve tiles share onClick, which tells them apart by view id.
        findViewById(R.id.viewBlackColor).setOnClickListener(this);
        findViewById(R.id.viewWhiteColor).setOnClickListener(this);
        findViewById(R.id.viewRedColor).setOnClickListener(this);
        findViewById(R.id.viewOrangeColor).setOnClickListener(this);
        findViewById(R.id.viewGreenColor).setOnClickListener(this);
        findViewById(R.id.viewGreyColor).setOnClickListener(this);
        findViewById(R.id.viewPinkColor).setOnClickListener(this);
        findViewById(R.id.viewBlueColor).setOnClickListener(this);
        findViewById(R.id.viewYellowColor).setOnClickListener(this);
        findViewById(R.id.viewPurpleColor).setOnClickListener(this);
        findViewById(R.id.viewCrayonColor).setOnClickListener(this);
        findViewById(R.id.viewBrownColor).setOnClickListener(this);

        // Runs after mDrawer is assigned above, because the toggle is attached to that drawer.
        setUpToolbar(mDrawer, mToolbar);
    }

    @Override
    public void onClick(View v) {
        // Each tile maps to a display name and a numeric id for ColorCategoryActivity.getIntent.
        // For example, the red tile opens ("Red", 1), and the crayon view opens ("Cyan", 8).
        int i = v.getId();
        if (i == R.id.viewBlackColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Black", 4)));

        } else if (i == R.id.viewWhiteColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "White", 5)));

        } else if (i == R.id.viewRedColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Red", 1)));

        } else if (i == R.id.viewOrangeColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Orange", 9)));

        } else if (i == R.id.viewGreenColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Green", 3)));

        } else if (i == R.id.viewGreyColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Grey", 10)));

        } else if (i == R.id.viewPinkColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Pink", 7)));

        } else if (i == R.id.viewBlueColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Blue", 12)));

        } else if (i == R.id.viewYellowColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Yellow", 2)));

        } else if (i == R.id.viewPurpleColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Purple", 11)));

        } else if (i == R.id.viewCrayonColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Cyan", 8)));

        } else if (i == R.id.viewBrownColor) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(ColorCategoryActivity.getIntent(this, "Brown", 13)));

        } else {
            // Reached only if this listener is set on a view that is not one of the twelve tiles.
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // These are separate ifs rather than else-ifs, but the ids differ, so at most one branch
        // runs. Feedback, privacy policy and rate open without going through the ad helper.
        if (id == R.id.nav_favorite) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(new Intent(activity, FavoriteActivity.class)));
        }
        if (id == R.id.nav_download) {
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> startActivity(new Intent(activity, DownloadedActivity.class)));

        }
        if (id == R.id.nav_feedback) {
            startActivity(new Intent(activity, FeedBackActivity.class));
        }
        if (id == R.id.nav_privacy_policy) {
            startActivity(new Intent(activity, PrivacyPolicyActivity.class));

        }
        // The rate action opens the store page built from this app's own package name.
        if (id == R.id.nav_rate) {
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.setListener(new RateUsListener() {
                @Override
                public void onRateUs() {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });

            rateDialog.show();
        }
        // Sharing the app asks for both storage permissions. Once they are granted, a cached
        // share.png is reused if it exists; otherwise it is downloaded, behind NoInternetDialog
        // when offline. A FileNotFoundException from the path helpers is only printed.
        if (id == R.id.nav_share_app) {
            String[] permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            Permissions.Options options = new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning");

            Permissions.check(activity, permission, "We Need Storage Permission For Access Media And Files.", options, new PermissionHandler() {
                @Override
                public void onGranted() {

                    try {
                        if (StringUtilities.getWallpaperPath(activity, "share.png").exists()) {
                            try {
                                shareWallpaper(StringUtilities.getWallpaperPath(activity, "share.png"));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (NetworkUtilities.isConnectedToNetwork(activity)) {
                                downloadShareImage();
                            } else {
                                new NoInternetDialog(activity, () -> downloadShareImage()).show();
                            }
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    super.onDenied(context, deniedPermissions);
                }
            });

        }

        // Closes the drawer for every item and returns true, so the tapped item counts as handled.
        mDrawer.closeDrawers();
        return true;
    }

    /**
     * Builds a non-cancelable dialog around a progress bar and shows it at once, then starts the
     * PRDownloader job 300 ms later on the main thread. The file is saved as share.png in
     * getAppDir. The URL comes from the "share.image.url" system property, with the literal used
     * as the default.
     */
    void downloadShareImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_download, null, false);
        ProgressBar progressBar = dialogView.findViewById(R.id.prbDownloadProgress);
        builder.setView(dialogView);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        // The transparent window background makes only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        new Handler().postDelayed(() -> {
            try {
                PRDownloader.download(System.getProperty("share.image.url", "https://play-lh.googleusercontent.com/c28V1DvATT1VLXtzMWaMdUp-kHyrNmDkrFxWzJL-hHRBfZ9mlmCqGp0772j7w5pzvG0"), StringUtilities.getAppDir(activity).getAbsolutePath(), "share.png")
                        .build()
                        .setOnProgressListener(progress -> {
                            // Progress is shown as a whole percentage; for example, 512 of 2048
                            // bytes gives 512*100/2048 = 25.
                            progressBar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                        })
                        .start(new ShareDownloadListener(this, alertDialog));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }, 300);

        alertDialog.show();
    }

    final void shareWallpaper(File file) {
        Uri wallpaperUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        ShareCompat.IntentBuilder.from(activity).setStream(wallpaperUri).setText("BorderLight Wallpaper app:This app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Nowhttps://play.google.com/store/apps/details?id=com.brivinex.borderlightwallpaper").setType("image/*").setChooserTitle("Share Application to...").startChooser();
    }

    /**
     * The selected Category travels to WallpaperCategoryActivity in the "category" extra.
     */
    @Override
    public void onItemSelected(Category category) {
        AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
            Intent intent = new Intent(activity, WallpaperCategoryActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        });
    }

    /**
     * Runs every time the activity becomes visible, so the downloaded row is refreshed after
     * returning from other screens. If permission is denied nothing happens, and the row keeps its
     * previous state.
     */
    @Override
    protected void onStart() {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning");

        Permissions.check(activity, permission, "We Need Storage Permission For Access Media And Files.", options, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    initImages(StringUtilities.getAppDir(activity));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            }
        });
        super.onStart();
    }

    void initImages(File file) {
        // Only names ending in ".png" are kept. listFiles returns null if the path is not a
        // directory or cannot be read, and it gives no fixed order.
        File[] files = file.listFiles((dir, name) -> name.endsWith(".png"));
        // When there are no files, or the listing is null, the card is hidden but the old list
        // entries are left in place.
        if (files != null && files.length > 0) {
            mDownloadWallpapers.clear();
            for (File file1 : files) {
                mDownloadWallpapers.add(file1.getAbsolutePath());
            }
            mDownloadWallpaperAdapter.notifyDataSetChanged();
            mDownloadLayout.setVisibility(View.VISIBLE);
        } else {
            mDownloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page 0 sorted by order. A successful, non-null body replaces the list, and the
     * adapter is notified after every response, successful or not. A failure is ignored without
     * any message to the user.
     */
    private void loadData() {
        ApiRest apiRest = ApiClient.getClient().create(ApiRest.class);
        Call<List<Wallpaper>> rest = apiRest.wallpapersAll(order, 0);

        rest.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    latestWallpaperList.clear();
                    latestWallpaperList.addAll(response.body());
                    // Wired here, so the "more" link works only after the first successful load.
                    findViewById(R.id.viewLatestMoreText).setOnClickListener(v -> {
                        AdMobInterstitial.getInstance().showAdWithInterval(HomeActivity.this, () -> {
                            Intent intent = new Intent(activity, LatestWallpaperActivity.class);
                            startActivity(intent);
                        });
                    });
                }
                mHorizontalWallpaperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the arguments 0 and 27 to wallpapersByCategory; 27 is the same id as the category that
     * the premium "more" link opens. The adapter is notified only on success.
     */
    private void loadPremiumWallpaper() {
        ApiRest apiRest = ApiClient.getClient().create(ApiRest.class);
        Call<List<Wallpaper>> rest = apiRest.wallpapersByCategory(0, 27);

        rest.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    premiumWallpaperList.clear();
                    premiumWallpaperList.addAll(response.body());

                    findViewById(R.id.viewPremiumMoreText).setOnClickListener(v -> AdMobInterstitial.getInstance().showAdWithInterval(HomeActivity.this, () -> {
                        try {
                            // Builds the target Category from an inline JSON literal through
                            // Category.toCategory. On a JSONException the error is only printed
                            // and no screen opens.
                            Category category = Category.toCategory(new JSONObject("{\"id\":27,\"title\":\"Premium\",\"image\":\"https:\\/\\/wallpapers.example\\/uploads\\/cache\\/category_thumb_api\\/uploads\\/jpeg\\/5b77cca88eac9bd3079c00961d017022.jpeg\"}"));
                            Intent intent = new Intent(activity, WallpaperCategoryActivity.class);
                            intent.putExtra("category", category);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }));
                    mPremiumWallpaperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable t) {

            }
        });
    }

    /**
     * For downloaded files the "wallpaper" extra holds a file path String, not a Wallpaper object.
     */
    @Override
    public void onPreview(String path) {
        AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
            Intent intent = new Intent(activity, OfflinePreviewActivity.class);
            intent.putExtra("wallpaper", path);
            startActivity(intent);

        });
    }

    /**
     * The file is removed from the list only if it exists and is deleted. pos comes from the
     * adapter and must index this same list. After the removal the card is hidden if the list is
     * now empty; on failure a toast is shown and the list is left unchanged.
     */
    @Override
    public void onDelete(String path, int pos) {
        new AlertDialog.Builder(activity, R.style.Dialog)
                .setTitle("Delete!!")
                .setMessage("Do you want to delete this wallpaper.")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    File file = new File(path);
                    if (file.exists() && file.delete()) {
                        mDownloadWallpapers.remove(pos);
                        mDownloadWallpaperAdapter.notifyDataSetChanged();
                        if (mDownloadWallpapers.size() == 0)
                            mDownloadLayout.setVisibility(View.GONE);
                        else
                            mDownloadLayout.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();

    }

    /**
     * Builds the Uri the same way as shareWallpaper, with a different chooser title.
     */
    @Override
    public void onShare(String path) {
        Uri wallpaperUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path))
                : Uri.fromFile(new File(path));
        ShareCompat.IntentBuilder.from(activity).setStream(wallpaperUri).setText("BorderLight Wallpaper app:This app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Nowhttps://play.google.com/store/apps/details?id=com.brivinex.borderlightwallpaper").setType("image/*").setChooserTitle("Share Wallpaper to...").startChooser();

    }

    /**
     * The toggle ties the toolbar's menu icon to the drawer, and syncState sets the icon to match
     * the drawer's current open or closed state. The two overrides only call super.
     */
    void setUpToolbar(DrawerLayout drawerLayout, Toolbar toolbar) {

        // Create an ActionBarDrawerToggle object
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Called when a drawer has settled in a completely closed state
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            // Called when a drawer has settled in a completely open state
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

    }

    /**
     * With the drawer open, back only closes it. Otherwise two presses within 2000 ms exit: a
     * press at 10000 ms stores 10000, and a second at 11500 ms exits because 10000+2000 > 11500. A
     * second press at 12500 ms would only show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else {
            if (pressedTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                finish();
            } else {
                Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
            }
            // Updated in both branches, so each press that shows the toast starts a new 2000 ms
            // window.
            pressedTime = System.currentTimeMillis();
        }
    }


}
