/*
 * Shows up to ten wallpapers in a horizontal row, each with a thumbnail, a title and a favorite
 * heart. A thumbnail tap goes to the caller's ItemClickListener. A heart tap toggles the favorite
 * record through the application's shared DBHelper and then redraws the icon from it. Favorite
 * state is read from the database on each bind, so a recycled row shows the state stored for its
 * new wallpaper.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.utilities.DBHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HorizontalWallpaperAdapter extends RecyclerView.Adapter<HorizontalWallpaperAdapter.HorizontalWallpaperHolder> {

    private final List<Wallpaper> WallpaperList;
    private final ItemClickListener listener;
    private final DBHelper dbHelper;

    public HorizontalWallpaperAdapter(List<Wallpaper> list, ItemClickListener listener) {
        super();
        this.WallpaperList = list;
        this.listener = listener;
        // Taken once from BaseApplication, this one helper serves every holder for both lookups
        // and toggles.
        dbHelper = BaseApplication.getDbHelper();
    }

    @NonNull
    @Override
    public HorizontalWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_horizontal_wallpaper_itemview, parent, false);
        return new HorizontalWallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalWallpaperHolder holder, int position) {
        holder.setView(WallpaperList.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row at ten: a list of 15 wallpapers binds positions 0 to 9, and the other five
        // entries are never shown.
        return Math.min(WallpaperList.size(), 10);
    }

    @Override
    public int getItemViewType(int position) {
        // A viewType of 0 stays 0 and any other value becomes 1, so at most two types are
        // reported; onCreateViewHolder inflates the same layout for both.
        return WallpaperList.get(position).getViewType() == 0 ? 0 : 1;
    }

    /**
     * The caller decides what a thumbnail tap does and receives the Wallpaper bound to that row.
     */
    public interface ItemClickListener {
        void onClick(Wallpaper wallpaper);
    }


    public class HorizontalWallpaperHolder extends RecyclerView.ViewHolder {
        ImageView mWallpaperView;

        TextView mWallpaperTitle;
        ImageView mIsFavorite;


        public HorizontalWallpaperHolder(@NonNull View itemView) {
            super(itemView);
            mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
            mWallpaperTitle = itemView.findViewById(R.id.tvWallpaperTitle);
            mIsFavorite = itemView.findViewById(R.id.ivIsFavorite);
        }

        public void setView(Wallpaper wallpaper) {

            // Each bind replaces the listener, so the callback gets the wallpaper of the current
            // bind, not the one a recycled row showed before.
            mWallpaperView.setOnClickListener(view -> listener.onClick(wallpaper));
            mWallpaperTitle.setText(wallpaper.getTitle());
            // Uses the item view's context and high priority; encodeQuality 75 sets the
            // compression used when Glide writes the bitmap to its disk cache.
            Glide.with(itemView.getContext()).asBitmap()
                    .priority(Priority.HIGH).encodeQuality(75)
                    .load(wallpaper.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mWallpaperView);
            mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            mIsFavorite.setOnClickListener(view -> {
                if (dbHelper.isFavorite(wallpaper.getId())) {
                    dbHelper.removeFavorite(wallpaper.getId());
                } else
                    dbHelper.addFavorite(wallpaper);

                // Reads the stored state back after the toggle, so the heart matches the database
                // even if the add or remove did not take effect.
                mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            });

        }
    }
}
