/*
 * Fills a two-column grid from wallpapersAll, passing the order string and a page index. onCreate
 * sets up the grid and calls loadData, or offers it as the retry action when offline. loadData
 * swaps in page 0 and loadMoreData appends page Page; both advance Page and continue count, and
 * count decides where full-width placeholder items with view type 0 go. A wallpaper tap and the
 * back action each pass through the interstitial helper before the preview opens or the screen
 * finishes.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.network.ApiClient;
import com.brivinex.borderlightwallpaper.network.ApiRest;
import com.brivinex.borderlightwallpaper.ui.adapter.WallpaperAdapter;
import com.brivinex.borderlightwallpaper.ui.dialog.LoadingDialog;
import com.brivinex.borderlightwallpaper.ui.dialog.NoInternetDialog;
import com.brivinex.borderlightwallpaper.utilities.NetworkUtilities;
import com.brivinex.borderlightwallpaper.widget.RecyclerLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists wallpapers fetched in the "created" order in the same paged two-column layout. It reuses
 * the category screen layout and sets the title in code.
 */
public class LatestWallpaperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    /**
     * Sent with both the first-page and the later-page requests, so changing it changes the whole
     * list's order.
     */
    private String order = "created";
    private LoadingDialog dialog;
    private SwipeRefreshLayout mRefresher;
    private WallpaperAdapter mWallpaperAdapter;
    private List<Wallpaper> WallpaperList = new ArrayList<>();
    /**
     * Next page index for loadMoreData; it advances only after a successful response.
     */
    private int Page = 0;
    /**
     * Real wallpapers added since the last placeholder, kept across pages so placeholders stay on
     * positions 6, 13, 20 and so on.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_wallpaper_category);

        Toolbar mToolbar = findViewById(R.id.viewToolBarLayout);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle("Latest");
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mRefresher = findViewById(R.id.listRefresher);
        mRefresher.setColorSchemeResources(R.color.colorAccent);
        mWallpaperAdapter = new WallpaperAdapter(activity, WallpaperList, wallpaper -> {
            // Show an interstitial ad when due, then open the preview
            AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
                // Navigate to the preview activity
                Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                intent.putExtra("wallpaper", wallpaper);
                startActivity(intent);
            });
        });

        // Positions with remainder 6 mod 7 span both columns, matching where the placeholders are
        // inserted; every other position takes one of the two columns.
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

        mRecyclerView.addOnScrollListener(new RecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // WallpaperList is set at declaration and never reassigned, and no connectivity
                // check is made here; a failed request only stops the spinner in onFailure.
                if (WallpaperList != null) loadMoreData();
            }
        });
        if (NetworkUtilities.isConnectedToNetwork(activity)) {
            loadData();
        } else {
            new NoInternetDialog(this, this::loadData).show();
        }
    }

    @Override
    public void onRefresh() {
        // loadData always asks for page 0 and resets Page and count only when the list is
        // replaced, so a failed refresh keeps the list and its paging.
        if (NetworkUtilities.isConnectedToNetwork(activity)) {
            loadData();
        } else {
            // Offline, a refresh gesture opens the retry dialog rather than a toast, and its retry
            // runs the same page-0 load.
            new NoInternetDialog(this, this::loadData).show();
        }
    }

    //Api Calling
    private void loadData() {
        // The dialog is created once and reused by later refreshes.
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
        // The refresh listener is attached here, so swipe refresh has no callback until the first
        // load has started.
        mRefresher.setOnRefreshListener(this);
        ApiRest mApiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<List<Wallpaper>> call = mApiInterface.wallpapersAll(order, 0);
        call.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    // Only a successful response clears the list and resets Page and count. After
                    // it, the next page index is 1.
                    WallpaperList.clear();
                    Page = 0;
                    count = 0;
                    // Example: 8 wallpapers give 6 real items, a placeholder at position 6, then 2
                    // real items at 7 and 8, leaving count at 2.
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
                // Runs after an HTTP error too, so the spinner and the dialog end even though the
                // list is unchanged.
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
        // Paging shows the swipe spinner instead of the loading dialog.
        mRefresher.setRefreshing(true);
        ApiRest mApiInterface = ApiClient.getClient().create(ApiRest.class);
        // Uses the current Page, so after a page-0 load the next request asks for page 1.
        Call<List<Wallpaper>> call = mApiInterface.wallpapersAll(order, Page);
        call.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    // With count at 2 from the example above, four new real items come before the
                    // next placeholder, which then sits at position 13.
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
        // finish is passed to the ad helper as its follow-up action instead of running the default
        // back handling.
        AdMobInterstitial.getInstance().showAdWithInterval(this, super::finish);
    }
}
