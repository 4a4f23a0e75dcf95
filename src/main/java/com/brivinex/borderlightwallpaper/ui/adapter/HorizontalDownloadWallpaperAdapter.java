/*
 * Feeds downloaded wallpaper file paths into a horizontal RecyclerView. Binding each row and
 * wiring its delete, preview and share actions is left to HorizontalDownloadWallpaperHolder, which
 * gets the path, its position and the listener.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ui.adapter.viewHolder.HorizontalDownloadWallpaperHolder;

import java.util.List;

/**
 * Horizontal adapter for offline wallpapers, showing at most 10 items
 */

public class HorizontalDownloadWallpaperAdapter extends RecyclerView.Adapter<HorizontalDownloadWallpaperHolder> {
    private final List<String> list;
    private final OfflineEventListener onItemClickListener;

    public HorizontalDownloadWallpaperAdapter(List<String> list, OfflineEventListener onItemClickListener) {
        super();
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public HorizontalDownloadWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_horizontal_offline_wallpaper_itemview, parent, false);
        return new HorizontalDownloadWallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalDownloadWallpaperHolder holder, int position) {
        // The position goes with the path so that onDelete can tell the owner which list entry to
        // remove.
        holder.bind(list.get(position), position, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        // With 25 paths only positions 0 to 9 are bound; with 4 paths all 4 are; an empty list
        // shows nothing.
        return Math.min(list.size(), 10);
    }
}
