/*
 * Loads the image file named by the "wallpaper" extra with Glide, and sends leaving the screen
 * through the interstitial check.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.bumptech.glide.Glide;

/**
 * Shows one downloaded wallpaper, whose file path comes in the "wallpaper" extra.
 */
public class OfflinePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_preview);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        ImageView mPreviewImage = findViewById(R.id.viewPreviewImage);
        // Glide decodes the file in the background and sets it on the view when it is ready.
        Glide.with(this).load(getIntent().getStringExtra("wallpaper")).into(mPreviewImage);
    }

    @Override
    public void onBackPressed() {
        // Closing waits for AdMobInterstitial's callback, which may come only after an ad is
        // dismissed.
        AdMobInterstitial.getInstance().showAdWithInterval(this, super::finish);
    }
}
