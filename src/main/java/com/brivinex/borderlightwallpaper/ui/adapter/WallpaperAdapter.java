package com.brivinex.borderlightwallpaper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.model.Wallpaper;

import java.util.List;

/**
 * Grid of wallpapers with no cap. View type 1 is a wallpaper, bound like the horizontal strip's
 * rows; view type 0 is the full-width ad slot the screens insert after every six wallpapers.
 */
public class WallpaperAdapter extends HorizontalWallpaperAdapter {

    private final Activity activity;
    private final List<Wallpaper> WallpaperList;

    public WallpaperAdapter(Activity activity, List<Wallpaper> list, ItemClickListener listener) {
        super(list, listener);
        this.activity = activity;
        this.WallpaperList = list;
    }

    @NonNull
    @Override
    public HorizontalWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == 1 ? R.layout.layout_wallpaper_itemview : R.layout.layout_ads_itemview, parent, false);
        return new HorizontalWallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalWallpaperHolder holder, int position) {
        // The ad slot has no wallpaper views to bind.
        if (getItemViewType(position) == 1) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return WallpaperList.size();
    }
}
