/*
 * Fills one offline-wallpaper row in the same way as the horizontal holder. It wires preview,
 * share and delete taps to an OfflineEventListener, then loads the image with Glide. Rebinding a
 * recycled row replaces every click handler.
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

public class OfflineWallpaperHolder extends RecyclerView.ViewHolder {

    private final ImageView mShareImage;
    private final ImageView mDeleteImage;
    private final ImageView mWallpaperView;

    public OfflineWallpaperHolder(View itemView) {
        super(itemView);
        mShareImage = itemView.findViewById(R.id.ivIsShare);
        mDeleteImage = itemView.findViewById(R.id.ivIsDelete);
        mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
    }

    /**
     * The click handlers are set before the image load starts, so taps work while the bitmap is
     * still loading. onDelete gets the bind-time position.
     */
    public void bindView(String content, int position, OfflineEventListener listener) {
        mWallpaperView.setOnClickListener(v -> listener.onPreview(content));
        mShareImage.setOnClickListener(v -> listener.onShare(content));
        mDeleteImage.setOnClickListener(v -> listener.onDelete(content, position));
        // RESOURCE caches only the decoded, transformed bitmap on disk, not the source data.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .load(content)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mWallpaperView);
    }
}
