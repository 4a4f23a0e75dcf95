/*
 * Shows a horizontal row of categories above a scrolling two-column grid of wallpapers from the
 * random endpoint, with swipe refresh and load-on-scroll. onCreate builds both lists and starts
 * loadCategory, whose callbacks go on to loadData, so categories are requested before the first
 * wallpaper page. loadData replaces the grid with page 0 and loadMoreData appends page Page. Both
 * share WallpaperList, Page and count, and put a placeholder item with view type 0 ahead of every
 * seventh real wallpaper. Opening a wallpaper, opening a category and leaving the screen each go
 * through the interstitial ad helper first.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.model.Category;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.network.ApiClient;
import com.brivinex.borderlightwallpaper.network.ApiRest;
import com.brivinex.borderlightwallpaper.ui.adapter.CategoryAdapter;
import com.brivinex.borderlightwallpaper.ui.adapter.WallpaperAdapter;
import com.brivinex.borderlightwallpaper.ui.dialog.LoadingDialog;
import com.brivinex.borderlightwallpaper.ui.dialog.NoInternetDialog;
import com.brivinex.borderlightwallpaper.utilities.NetworkUtilities;
import com.brivinex.borderlightwallpaper.widget.RecyclerLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageWallpaperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, CategoryAdapter.ItemSelectListener {

    private Activity activity;
    private LoadingDialog dialog;
    private SwipeRefreshLayout mRefresher;
    private CategoryAdapter mCategoryAdapter;
    private WallpaperAdapter mWallpaperAdapter;
    /**
     * Filled in place and followed by notifyDataSetChanged; neither list field is reassigned in
     * this class.
     */
    private List<Category> CategoryList = new ArrayList<>();
    private List<Wallpaper> WallpaperList = new ArrayList<>();
    /**
     * Index of the next page loadMoreData asks for: 0 before any load, 1 after a successful
     * loadData, then one more per successful page.
     */
    private int Page = 0;
    /**
     * Real wallpapers added since the last placeholder, from 0 to 6; it carries across pages so
     * placeholder spacing stays even.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_image_wallpaper);

        Toolbar mToolbar = findViewById(R.id.viewToolBarLayout);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mCategoryAdapter = new CategoryAdapter(activity, CategoryList, this);
        LinearLayoutManager layoutCategory = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        RecyclerView mCategoryListView = findViewById(R.id.viewCategoryListView);
        mCategoryListView.setLayoutManager(layoutCategory);
        mCategoryListView.setHasFixedSize(true);
        mCategoryListView.setAdapter(mCategoryAdapter);

        mRefresher = findViewById(R.id.listRefresher);
        mRefresher.setColorSchemeResources(R.color.colorAccent);
        mWallpaperAdapter = new WallpaperAdapter(activity, WallpaperList, wallpaper -> {
            // The preview is started as the ad helper's follow-up action, with the tapped
            // wallpaper as the "wallpaper" extra.
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
                Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                intent.putExtra("wallpaper", wallpaper);
                startActivity(intent);
            });
        });

        // With two spans, positions 6, 13, 20 and so on take a whole row, which is where the
        // placeholders land; positions 0 to 5 fill three rows of two, and 7 to 12 the next three.
        GridLayoutManager mGridLayout = new GridLayoutManager(activity, 2);
        mGridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6) return 2;
                return 1;
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.listWallpaper);
        mRecyclerView.setLayoutManager(mGridLayout);
        mRecyclerView.setAdapter(mWallpaperAdapter);

        // Offline, a scroll to the end only shows a toast and Page stays unchanged, so the same
        // page is asked for on the next trigger.
        mRecyclerView.addOnScrollListener(new RecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtilities.isConnectedToNetwork(activity)) {
                    loadMoreData();
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Offline at start, NoInternetDialog gets loadCategory as its retry action, so the whole
        // category-then-wallpaper chain runs from there.
        if (NetworkUtilities.isConnectedToNetwork(activity)) {
            loadCategory();
        } else {
            new NoInternetDialog(this, this::loadCategory).show();
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtilities.isConnectedToNetwork(activity)) {
            // loadData asks for page 0 and resets Page and count together with the list clear, so
            // the placeholders stay on position % 7 == 6 and a failed refresh keeps the paging.
            loadData();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(Category category) {
        // Same ad-first pattern as a wallpaper tap; the chosen category goes to the category
        // screen as the "category" extra.
        AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
            Intent intent = new Intent(activity, WallpaperCategoryActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        });

    }


    //Api Calling
    private void loadCategory() {
        // One LoadingDialog is created lazily and shared with loadData, which shows it again right
        // after this request dismisses it.
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
        ApiRest mApiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<List<Category>> call = mApiInterface.categoryAll();
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    // Each category gets a color picked at random from R.array.androidcolors, so
                    // two categories may share a color and colors differ between loads.
                    int[] ANDROID_COLORS = getResources().getIntArray(R.array.androidcolors);
                    Random mRandom = new Random();
                    for (Category category : response.body()) {
                        int randomAndroidColor = ANDROID_COLORS[mRandom.nextInt(ANDROID_COLORS.length)];
                        category.setColor(randomAndroidColor);
                        // Categories are appended to the existing list rather than replacing it.
                        CategoryList.add(category);
                    }
                    mCategoryAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // This runs after both successful and HTTP-error responses. onFailure requests
                // wallpapers too.
                if (NetworkUtilities.isConnectedToNetwork(activity)) {
                    loadData();
                } else {
                    new NoInternetDialog(ImageWallpaperActivity.this, () -> loadData()).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Category>> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On a transport failure the wallpaper request is still made, with no connectivity
                // check, so the grid can load without categories.
                loadData();
            }
        });
    }

    private void loadData() {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
        // The refresh listener is attached only here, so no onRefresh callback fires until the
        // first wallpaper load has started.
        mRefresher.setOnRefreshListener(this);
        ApiRest mApiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<List<Wallpaper>> call = mApiInterface.wallpapersRandom(0);
        call.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
                // Example: 14 wallpapers give 6 real items, a placeholder at 6, 6 real items at 7
                // to 12, a placeholder at 13 and 2 real items at 14 and 15, leaving count at 2 and
                // Page at 1.
                if (response.isSuccessful()) {
                    WallpaperList.clear();
                    Page = 0;
                    count = 0;
                    for (Wallpaper wallpaper : response.body()) {
                        if (count == 6) {
                            Wallpaper adWallpaper = new Wallpaper();
                            adWallpaper.setViewType(0);
                            WallpaperList.add(adWallpaper);
                            count = 0;
                        }
                        wallpaper.setViewType(1);
                        WallpaperList.add(wallpaper);
                        count++;
                    }
                    Page++;
                }
                // Also runs after an HTTP error, which leaves the list as it was but still ends
                // the spinner and the dialog.
                mWallpaperAdapter.notifyDataSetChanged();
                mRefresher.setRefreshing(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Wallpaper>> call, @NonNull Throwable t) {
                mRefresher.setRefreshing(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //Api Calling
    private void loadMoreData() {
        // Paging shows the swipe spinner rather than the loading dialog.
        mRefresher.setRefreshing(true);
        ApiRest mApiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<List<Wallpaper>> call = mApiInterface.wallpapersRandom(Page);
        call.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    // count continues from the last page: if it was 2 with 16 entries, four more
                    // real items fill positions 16 to 19 and the next placeholder lands at 20,
                    // which is again 6 mod 7.
                    for (Wallpaper wallpaper : response.body()) {
                        if (count == 6) {
                            Wallpaper adWallpaper = new Wallpaper();
                            adWallpaper.setViewType(0);
                            WallpaperList.add(adWallpaper);
                            count = 0;
                        }
                        wallpaper.setViewType(1);
                        WallpaperList.add(wallpaper);
                        count++;
                    }
                    // Page moves on only after success, so a failed or rejected request asks for
                    // the same page next time.
                    Page++;
                }
                mWallpaperAdapter.notifyDataSetChanged();
                mRefresher.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<List<Wallpaper>> call, @NonNull Throwable t) {
                mRefresher.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is handed to the ad helper as its follow-up action instead of running the default
        // back handling.
        AdMobInterstitial.getInstance().showAdWithInterval(this, super::finish);
    }
}
