/*
 * Shows the wallpapers that the database helper returns as favorites in a two-column grid, or an
 * empty-state layout when there are none. onCreate inflates the layout and calls initView.
 * initView opens the favorites cursor, wires the toolbar and the button to the wallpaper screen,
 * then hands off to getWallpaperList. That method copies each cursor row into a Wallpaper, closes
 * the cursor and binds a FavoriteAdapter to the result. The list is built once for each onCreate.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.ui.adapter.FavoriteAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    private Activity activity;
    private LinearLayout mEmptyLayout;
    private RecyclerView mWallpaperRecyclerView;
    /**
     * Filled once from the cursor, then passed to the adapter built in getWallpaperList.
     */
    private final List<Wallpaper> WallpaperList = new ArrayList<>();
    /**
     * Set in initView and read in getWallpaperList, so initView must assign it before the call at
     * its end.
     */
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_favorite);
        // onCreate already runs on the main thread, where runOnUiThread executes the action at
        // once, so initView finishes before onCreate returns.
        runOnUiThread(()->initView());
    }

    private void initView(){
        // The query runs on the main thread. The cursor lives only until getWallpaperList has
        // copied its rows.
        cursor = BaseApplication.getDbHelper().getFavoriteWallpapers(activity);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view->onBackPressed());
        findViewById(R.id.viewWatchVideoText).setOnClickListener(view->{
            AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
                startActivity(new Intent(activity, ImageWallpaperActivity.class));
            });
        });
        mEmptyLayout = findViewById(R.id.viewBuyStickerLayout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2);
        mWallpaperRecyclerView = findViewById(R.id.listWallpaper);
        mWallpaperRecyclerView.setLayoutManager(gridLayoutManager);
        getWallpaperList();
    }

    private void getWallpaperList() {

        // moveToFirst returns false on an empty result. The loop is then skipped, the list stays
        // empty and the empty layout is shown below.
        if (cursor.moveToFirst()) {
            do {
                Wallpaper data = new Wallpaper();
                // Columns are looked up by name on every row. getColumnIndex returns -1 for a name
                // the query did not select.
                data.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                data.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                data.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
                data.setDownloads(cursor.getInt(cursor.getColumnIndex("Downloads")));
                if (cursor.getInt(cursor.getColumnIndex("Premium")) == 1) {
                    data.setPremium(false);
                } else {
                    data.setPremium(true);
                }
                data.setResolution(cursor.getString(cursor.getColumnIndex("Resolution")));
                data.setImage(cursor.getString(cursor.getColumnIndex("Image")));
                data.setOriginal(cursor.getString(cursor.getColumnIndex("Original")));
                data.setThumbnail(cursor.getString(cursor.getColumnIndex("Thumbnail")));
                data.setCreated(cursor.getString(cursor.getColumnIndex("Created")));
                data.setSize(cursor.getString(cursor.getColumnIndex("Size")));
                WallpaperList.add(data);
            } while (cursor.moveToNext());
        }
        // Closed after the loop whether or not any row was read, because the cursor is not used
        // again.
        cursor.close();

        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(WallpaperList, activity);
        mWallpaperRecyclerView.setAdapter(favoriteAdapter);

        // Only the empty layout is toggled here; the grid keeps its layout visibility.
        if(WallpaperList.size()>0){
            mEmptyLayout.setVisibility(View.GONE);
        }else{
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs only when the ad helper invokes this callback. The toolbar arrow also comes
        // through here.
        AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
            super.finish();
        });
    }
}
