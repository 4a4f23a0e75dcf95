/*
 * Shows a list of promoted apps, each row with a scrolling name, a logo loaded by Glide and an
 * install button. Only the button is wired for clicks; it hands that row's SliderAds entry to the
 * ItemClicked listener, which decides what installing means. The list and the listener are given
 * once at construction and kept by reference.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.model.SliderAds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SkipAdsAdapter extends RecyclerView.Adapter<SkipAdsAdapter.AdsHolder> {
    private List<SliderAds> mData;
    private ItemClicked mListener;

    public SkipAdsAdapter(List<SliderAds> list, ItemClicked listener) {
        this.mData = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public AdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_skip_ads_itemview, parent, false);
        return new AdsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdsHolder holder, int position) {
        holder.bindView(mData.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class AdsHolder extends RecyclerView.ViewHolder {
        private TextView mTitleText;
        private ImageView mLogoImage;
        private Button mInstallText;

        public AdsHolder(@NonNull View itemView) {
            super(itemView);
            mTitleText = itemView.findViewById(R.id.viewTitleText);
            mLogoImage = itemView.findViewById(R.id.viewLogoImage);
            mInstallText = itemView.findViewById(R.id.viewInstallText);
        }

        void bindView(SliderAds ads, ItemClicked listener) {
            mTitleText.setText(ads.getName());
            // Selecting the TextView is what lets marquee ellipsizing scroll when the layout sets
            // it, since a marquee runs only on a selected or focused view.
            mTitleText.setSelected(true);
            // RESOURCE keeps only the decoded, transformed logo in the disk cache rather than the
            // raw download, and HIGH priority moves logo loads ahead of lower-priority requests.
            Glide.with(itemView.getContext()).asBitmap()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(ads.getImageUrl())
                    .into(mLogoImage);
            // The listener arrives as a parameter rather than through the field; onBindViewHolder
            // always passes mListener, so each button reports the ad bound in its latest bind.
            mInstallText.setOnClickListener(view -> listener.onClicked(ads));

        }
    }

    /**
     * Receives the whole SliderAds entry, so the handler has its name and image URL rather than
     * just a row position.
     */
    public interface ItemClicked {
        void onClicked(SliderAds ad);

    }
}
