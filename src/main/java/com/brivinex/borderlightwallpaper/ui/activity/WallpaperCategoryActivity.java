/*
 * Requests pages from ApiRest.wallpapersByCategory through Retrofit's async enqueue and merges
 * them into WallpaperList, the list the adapter shows. loadData starts from page 0 behind a
 * LoadingDialog. loadMoreData, fired by the scroll listener at the end of the list, asks for Page
 * and shows the swipe spinner instead. Page and count persist across calls, so paging and ad
 * spacing carry on from one page to the next; both reset only when a first-page response arrives.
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
import com.brivinex.borderlightwallpaper.model.Category;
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
 * Paged two-column grid of the wallpapers of the Category in the "category" extra, with an ad
 * placeholder after every six wallpapers, as in ColorCategoryActivity.
 */
public class WallpaperCategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
	private Activity activity;
	private SwipeRefreshLayout mRefresher;
	private WallpaperAdapter mWallpaperAdapter;
	private final List<Wallpaper> WallpaperList = new ArrayList<>();
	private LoadingDialog dialog;
	private Category category;
	/**
	 * Page is the next page to request; count is the number of wallpapers since the last ad.
	 */
	private int Page = 0;
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_wallpaper_category);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		mRefresher = findViewById(R.id.listRefresher);
		mRefresher.setColorSchemeResources(R.color.colorAccent);

		// A tap runs the interstitial check first and opens the preview with the tapped Wallpaper
		// only in its callback.
		mWallpaperAdapter = new WallpaperAdapter(activity, WallpaperList, wallpaper ->
				AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
					Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
					intent.putExtra("wallpaper", wallpaper);
					startActivity(intent);
				}));

		final GridLayoutManager manager = new GridLayoutManager(activity, 2);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			// Matches the insertion in load, six wallpapers then one ad, so positions 6, 13 and 20
			// span both columns.
			@Override
			public int getSpanSize(int i) {
				// every seventh item is an ad spanning both columns
				return i % 7 == 6 ? 2 : 1;
			}
		});

		RecyclerView recyclerView = findViewById(R.id.listWallpaper);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(mWallpaperAdapter);
		recyclerView.addOnScrollListener(new RecyclerLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Guards against a missing extra, since load reads category.getId().
				if (category != null) {
					loadMoreData();
				}
			}
		});

		category = (Category) getIntent().getSerializableExtra("category");
		// Without a category nothing is loaded and the grid stays empty.
		if (category != null) {
			toolbar.setTitle(category.getTitle());
			if (NetworkUtilities.isConnectedToNetwork(activity)) {
				loadData();
			} else {
				new NoInternetDialog(activity, this::loadData).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (NetworkUtilities.isConnectedToNetwork(activity)) {
			loadData();
		} else {
			new NoInternetDialog(activity, this::loadData).show();
		}
	}

	private void loadData() {
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
		}
		dialog.show();
		// The pull-to-refresh listener is attached only here, so it takes effect once a first load
		// has started.
		mRefresher.setOnRefreshListener(this);
		load(true);
	}

	private void loadMoreData() {
		mRefresher.setRefreshing(true);
		load(false);
	}

	/**
	 * Requests the next page. A first page replaces the list and a later one is appended; both
	 * stop the spinner and the loading dialog.
	 */
	private void load(final boolean firstPage) {
		// A first page always asks for 0; later pages ask for Page. Only a successful response
		// advances Page, so after a failed or unsuccessful request the next scroll asks for the
		// same page again.
		Call<List<Wallpaper>> call = ApiClient.getClient().create(ApiRest.class).wallpapersByCategory(firstPage ? 0 : Page, category.getId());
		call.enqueue(new Callback<List<Wallpaper>>() {
			@Override
			public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
				if (response.isSuccessful() && response.body() != null) {
					if (firstPage) {
						// Cleared only when the response arrives, so the old grid stays visible
						// during a refresh.
						WallpaperList.clear();
						Page = 0;
						count = 0;
					}
					for (Wallpaper wallpaper : response.body()) {
						// insert an ad placeholder after every six wallpapers
						if (count == 6) {
							// An ad is added only when a seventh wallpaper follows. A first page
							// of 14 gives 6 wallpapers, an ad, 6 wallpapers, an ad, then 2
							// wallpapers, leaving count at 2 for the next page.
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
				// Also runs after an unsuccessful response, which just redraws the unchanged list.
				mWallpaperAdapter.notifyDataSetChanged();
				stopLoading();
			}

			@Override
			public void onFailure(@NonNull Call<List<Wallpaper>> call, @NonNull Throwable t) {
				stopLoading();
			}
		});
	}

	private void stopLoading() {
		mRefresher.setRefreshing(false);
		// The dialog exists only after loadData has run, and a load-more never shows it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Closing waits for the interstitial flow's callback.
		AdMobInterstitial.getInstance().showAdWithInterval(this, super::finish);
	}
}
