/*
 * Shows one saved wallpaper, given as a path or URL string, in a list row. It loads the image into
 * the main view through Glide and sends preview, share and delete taps to an OfflineEventListener.
 * Each bind replaces all three click handlers, so a recycled row reports only the wallpaper of its
 * latest bind.
 */
package com.brivinex.borderlightwallpaper.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ui.adapter.OfflineEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HorizontalDownloadWallpaperHolder extends RecyclerView.ViewHolder {

    private final ImageView mWallpaperImage;
    private final ImageView mShareImage;
    private final ImageView mDeleteImage;

    public HorizontalDownloadWallpaperHolder(View itemView) {
        super(itemView);
        mWallpaperImage = itemView.findViewById(R.id.viewWallpaper);
        mShareImage = itemView.findViewById(R.id.ivIsShare);
        mDeleteImage = itemView.findViewById(R.id.ivIsDelete);
    }

    /**
     * The position sent to onDelete is the one passed in at bind time, not the holder's current
     * adapter position.
     */
    public void bind(String wallpaper, int position, OfflineEventListener listener) {
        // AUTOMATIC lets Glide choose what to keep in its disk cache based on where the image
        // comes from.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .load(wallpaper)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mWallpaperImage);
        mWallpaperImage.setOnClickListener(v -> listener.onPreview(wallpaper));
        mShareImage.setOnClickListener(v -> listener.onShare(wallpaper));
        mDeleteImage.setOnClickListener(v -> listener.onDelete(wallpaper, position));
    }
}
