/*
 * Shows wallpapers as rows with a thumbnail, a title and a favorite heart. Tapping the thumbnail
 * opens the preview screen, and tapping the heart toggles the wallpaper's favorite record. The
 * adapter keeps no favorite state of its own: each bind and each toggle asks the shared DBHelper
 * from BaseApplication. Toggling changes only the icon, not the list, so an unfavorited wallpaper
 * stays in this list unless the caller rebuilds it.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brivinex.borderlightwallpaper.ui.activity.WallpaperPreviewActivity;
import com.brivinex.borderlightwallpaper.utilities.DBHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.WallpaperHolder> {
    private final List<Wallpaper> WallpaperList;
    private final Context context;
    private final DBHelper dbHelper;

    public FavoriteAdapter(List<Wallpaper> list, Context context) {
        this.WallpaperList = list;
        this.context = context;
        // One DBHelper taken from the application serves every row's favorite lookup and toggle.
        dbHelper = BaseApplication.getDbHelper();
    }

    @NonNull
    @Override
    public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_wallpaper_itemview, parent, false);
        return new WallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperHolder holder, final int position) {
        Wallpaper wallpaper = WallpaperList.get(position);
        holder.setView(wallpaper);
    }

    @Override
    public int getItemCount() {
        return WallpaperList.size();
    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {
        ImageView mWallpaperView;

        TextView mWallpaperTitle;
        ImageView mIsFavorite;

        public WallpaperHolder(@NonNull View itemView) {
            super(itemView);
            mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
            mWallpaperTitle = itemView.findViewById(R.id.tvWallpaperTitle);
            mIsFavorite = itemView.findViewById(R.id.ivIsFavorite);

        }

        public void setView(Wallpaper wallpaper) {
            // Listeners are set here rather than in the constructor because each bind points the
            // recycled holder at a different wallpaper.
            mWallpaperView.setOnClickListener(view -> {
                Intent intent = new Intent(context, WallpaperPreviewActivity.class);
                // The whole Wallpaper object goes under the key "wallpaper", so Wallpaper must be
                // Parcelable or Serializable, and the preview screen must read it back with that
                // same key.
                intent.putExtra("wallpaper", wallpaper);
                context.startActivity(intent);
            });
            mWallpaperTitle.setText(wallpaper.getTitle());
            // into() binds the request to the view, so a recycled row's earlier load is replaced
            // by this thumbnail; AUTOMATIC lets Glide choose what to keep on disk.
            Glide.with(context).asBitmap().load(wallpaper.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mWallpaperView);
            // The heart is chosen from the database on every bind, so a favorite changed elsewhere
            // shows correctly once the row is rebound.
            mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            mIsFavorite.setOnClickListener(view -> {
                if (dbHelper.isFavorite(wallpaper.getId())) {
                    dbHelper.removeFavorite(wallpaper.getId());
                } else
                    dbHelper.addFavorite(wallpaper);
                // The icon follows whatever isFavorite reports after the change rather than
                // assuming the add or remove took effect.
                mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            });
        }
    }
}
