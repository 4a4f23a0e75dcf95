/*
 * Binds two seek bars to the Notch_Width and Notch_Height preferences, which EdgeWallpaperService
 * reads on every frame, so the wallpaper follows each drag. Next and back both pass through
 * AdMobInterstitial's interval check before moving on. Preview opens the system live wallpaper
 * picker with this app's wallpaper chosen.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;
import com.brivinex.borderlightwallpaper.utilities.PreferenceUtilities;

/**
 * Screen for the notch the border bends around at the top of the screen: its width and height,
 * where 0 means no notch. Every value is written to preferences as soon as it changes.
 */
public class NotchSettingActivity extends Activity {
	private Activity activity;
	private PreferenceUtilities mPreferenceUtilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
		setContentView(R.layout.activity_notch_setting);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		findViewById(R.id.viewNextLayout).setOnClickListener(view ->
				AdMobInterstitial.getInstance().showAdWithInterval(this, () ->
						startActivity(new Intent(activity, BackgroundSettingActivity.class))));

		findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// Names EdgeWallpaperService as the component so the picker opens straight on it,
			// showing the values just saved.
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
			startActivity(intent);
		});

		initSeekBarWithPreference(R.id.viewNotchWidthSeekBar, "Notch_Width");
		initSeekBarWithPreference(R.id.viewNotchHeightSeekBar, "Notch_Height");
	}

	private void initSeekBarWithPreference(final int id, final String key) {
		final SeekBar seekBar = findViewById(id);
		// Set before the listener is attached, so showing the stored value does not write it back.
		// A key that was never saved reads as 0.
		seekBar.setProgress(mPreferenceUtilities.getInt(key));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Saved on every step, not only on release, so the wallpaper updates while the
				// thumb moves. fromUser is ignored.
				mPreferenceUtilities.saveInt(key, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling. The screen finishes only when the ad flow calls
		// back, so closing may wait behind an ad.
		AdMobInterstitial.getInstance().showAdWithInterval(this, () -> super.finish());
	}
}
