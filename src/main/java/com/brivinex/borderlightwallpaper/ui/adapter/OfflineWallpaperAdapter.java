/*
 * Lists downloaded wallpaper paths with no cap on the count, unlike the horizontal variant. It
 * hands each path, its position and the shared OfflineEventListener to OfflineWallpaperHolder for
 * binding.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ui.adapter.viewHolder.OfflineWallpaperHolder;

import java.util.List;

public class OfflineWallpaperAdapter extends RecyclerView.Adapter<OfflineWallpaperHolder> {

    private final List<String> mWallpapers;
    private final OfflineEventListener listener;

    public OfflineWallpaperAdapter(List<String> files, OfflineEventListener listener) {
        mWallpapers = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OfflineWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_offline_wallpaper_itemview, parent, false);
        return new OfflineWallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineWallpaperHolder holder, final int position) {
        // The position travels with the path so a delete can name the entry; the list belongs to
        // the caller, so removing it and notifying the adapter are left to the listener.
        holder.bindView(mWallpapers.get(position), position , listener);
    }

    @Override
    public int getItemCount() {
        return mWallpapers.size();
    }
}
