/*
 * Shows a two-column grid of wallpapers fetched by colour category, loading more pages as the list
 * scrolls and mixing in full-width ad rows. The category code and title come from the extras built
 * by getIntent. loadData fetches page 0 and replaces the list, while loadMoreData appends the next
 * page. Both share Page and count, so ad spacing continues across pages. Tapping a wallpaper shows
 * an interstitial, then opens WallpaperPreviewActivity with that wallpaper.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Context;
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

public class ColorCategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
	private Activity activity;
	private SwipeRefreshLayout mRefresher;
	private WallpaperAdapter mWallpaperAdapter;
	/**
	 * The list handed to the adapter, holding wallpapers and ad placeholders; after each change
	 * the code calls notifyDataSetChanged.
	 */
	private List<Wallpaper> WallpaperList = new ArrayList<>();
	private LoadingDialog dialog;
	private int category;
	/**
	 * Page is the next page to request; count is the number of wallpapers added since the last ad
	 * row, from 0 to 6.
	 */
	private int Page = 0;
	private int count = 0;

	/**
	 * Pairs with onCreate: "code" becomes category and "color" becomes the toolbar title.
	 */
	public static Intent getIntent(final Context context, final String title, final int code) {
		Intent intent = new Intent(context, ColorCategoryActivity.class);
		intent.putExtra("color", title);
		intent.putExtra("code", code);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_wallpaper_category);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setTitle("");
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		mRefresher = findViewById(R.id.listRefresher);
		mRefresher.setColorSchemeResources(R.color.colorAccent);

		mWallpaperAdapter = new WallpaperAdapter(activity, WallpaperList, wallpaper ->
				AdMobInterstitial.getInstance().showAdWithInterval(this, () -> {
					Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
					intent.putExtra("wallpaper", wallpaper);
					startActivity(intent);
				}));

		final GridLayoutManager manager = new GridLayoutManager(activity, 2);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// every seventh item is an ad spanning both columns
				return position % 7 == 6 ? 2 : 1;
			}
		});

		RecyclerView recyclerView = findViewById(R.id.listWallpaper);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(mWallpaperAdapter);
		recyclerView.addOnScrollListener(new RecyclerLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// category stays 0 when no extras arrived or the code is 0, and then scrolling
				// loads nothing.
				if (category != 0) {
					loadMoreData();
				}
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			category = bundle.getInt("code");
			toolbar.setTitle(bundle.getString("color", ""));
			if (NetworkUtilities.isConnectedToNetwork(activity)) {
				loadData();
			} else {
				new NoInternetDialog(ColorCategoryActivity.this, () -> loadData()).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		// loadData asks for page 0 and resets both counters when it clears the list, so ads stay
		// on the span lookup's positions and a failed refresh keeps the paging.
		if (NetworkUtilities.isConnectedToNetwork(activity)) {
			loadData();
		} else {
			new NoInternetDialog(ColorCategoryActivity.this, () -> loadData()).show();
		}
	}

	private void loadData() {
		// One LoadingDialog is reused across loads.
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
		}
		dialog.show();

		// Pull-to-refresh is wired up only once a first load starts, so swiping before that does
		// nothing.
		mRefresher.setOnRefreshListener(this);
		Call<List<Wallpaper>> call = ApiClient.getClient().create(ApiRest.class).wallpapersByColor(0, category);
		call.enqueue(new Callback<List<Wallpaper>>() {
			@Override
			public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
				// An unsuccessful response keeps the old list and paging, but the adapter is still
				// notified and the spinners stop.
				if (response.isSuccessful()) {
					WallpaperList.clear();
					Page = 0;
					count = 0;
					// With 13 wallpapers, six go to positions 0 to 5, an ad to 6, six more to 7 to
					// 12, an ad to 13 and the last to 14, leaving count at 1.
					for (Wallpaper wallpaper : response.body()) {
						// insert an ad placeholder after every six wallpapers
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
					// Page becomes 1, so the first loadMoreData asks for page 1.
					Page++;
				}
				mWallpaperAdapter.notifyDataSetChanged();

				mRefresher.setRefreshing(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<Wallpaper>> call, @NonNull Throwable t) {
				// On failure the list and Page stay as they were.
				mRefresher.setRefreshing(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private void loadMoreData() {
		// The refresh spinner also serves as the paging indicator.
		mRefresher.setRefreshing(true);
		Call<List<Wallpaper>> call = ApiClient.getClient().create(ApiRest.class).wallpapersByColor(Page, category);
		call.enqueue(new Callback<List<Wallpaper>>() {
			@Override
			public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
				if (response.isSuccessful()) {
					for (Wallpaper wallpaper : response.body()) {
						// count is not reset here, so spacing carries on from the previous page:
						// after 10 wallpapers count is 4, and the ad lands after two more, at
						// position 13.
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
					// Page advances only on success, so a failed page is requested again on the
					// next load-more.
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
		// Back does not finish directly; finish runs inside the callback handed to the
		// interstitial helper.
		AdMobInterstitial.getInstance().showAdWithInterval(this, () -> super.finish());
	}
}
