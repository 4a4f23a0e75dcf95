/*
 * Lets the user turn a background image on or off for the live wallpaper, pick that image through
 * the system content chooser, and set opacity and desaturation for the home and lock screens.
 * Every control writes straight to PreferenceUtilities, so settings are passed on as stored
 * values. Picking an image uses startActivityForResult with request code 2 and returns in
 * onActivityResult, which imports the file, stores the enabled flag and shows the image row. Next
 * shows an interstitial before opening TextSettingActivity, and back shows one before finishing.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;
import com.brivinex.borderlightwallpaper.utilities.ImageProvider;
import com.brivinex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.suke.widget.SwitchButton;

import java.io.IOException;

public class BackgroundSettingActivity extends Activity {
	private Activity activity;
	private SwitchButton switchButton;
	private RelativeLayout mBackgroundLayout;
	private PreferenceUtilities mPreferenceUtilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Preferences must be initialised before any control below reads its stored value.
		mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
		setContentView(R.layout.activity_background_setting);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());
		findViewById(R.id.viewBackLayout).setOnClickListener(view -> onBackPressed());

		mBackgroundLayout = findViewById(R.id.viewBackgroundImageLayout);
		switchButton = findViewById(R.id.viewBackgroundSwitchButton);

		switchButton.setChecked(mPreferenceUtilities.isBackgroundEnable("BackgroundEnable"));
		// The image row is shown only when the flag is on and ImageProvider already holds an
		// image, so a stored true with no imported image still hides it.
		tapSwitch(mPreferenceUtilities.isBackgroundEnable("BackgroundEnable"));

		switchButton.setOnCheckedChangeListener((view, isChecked) -> {
			// Switching off stores false only when an image exists; with no image nothing is
			// written. Switching on stores nothing yet, because the flag is saved in
			// onActivityResult once an import succeeds.
			if (!isChecked && new ImageProvider().hasImage(activity)) {
				mPreferenceUtilities.saveBackgroundEnable("BackgroundEnable", isChecked);
			} else if (isChecked) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 2 must match the check in onActivityResult.
				startActivityForResult(Intent.createChooser(intent, "Select image"), 2);
			}
		});

		// Tapping the image row runs the same chooser again to replace the current image.
		mBackgroundLayout.setOnClickListener(view -> {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select image"), 2);
		});

		findViewById(R.id.viewNextLayout).setOnClickListener(view ->
				AdMobInterstitial.getInstance().showAdWithInterval(this, () ->
						startActivity(new Intent(activity, TextSettingActivity.class))));

		findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// Opens the system live wallpaper preview with this app's wallpaper service
			// preselected.
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
			startActivity(intent);
		});

		initSeekBarWithPreference(R.id.viewBackgroundHomeOpacitySeekBar, "BackgroundHomeOpacity");
		initSeekBarWithPreference(R.id.viewBackgroundLockOpacitySeekBar, "BackgroundLockOpacity");
		initSeekBarWithPreference(R.id.viewBackgroundHomeDesaturatioSeekBar, "BackgroundHomeDesaturation");
		initSeekBarWithPreference(R.id.viewBackgroundLockDesaturatioSeekBar, "BackgroundLockDesaturation");
	}

	private void initSeekBarWithPreference(final int id, final String key) {
		final SeekBar seekBar = findViewById(id);
		// The stored value is applied before the listener is attached, so loading does not write
		// it straight back.
		seekBar.setProgress(mPreferenceUtilities.getInt(key));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Saves on every progress change, whether it comes from dragging or from code.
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

	private void tapSwitch(final boolean isChecked) {
		if (isChecked && new ImageProvider().hasImage(activity)) {
			mBackgroundLayout.setVisibility(View.VISIBLE);
		} else {
			mBackgroundLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled chooser or a null result goes to the else branch,
		// which hides the row and turns the switch off.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			try {
				// importFile must succeed before the flag is saved; on IOException the flag is
				// left as it was, and the row and switch are reset to off.
				new ImageProvider().importFile(data.getData(), activity);
				mPreferenceUtilities.saveBackgroundEnable("BackgroundEnable", true);
				tapSwitch(true);
			} catch (IOException e) {
				e.printStackTrace();
				tapSwitch(false);
				switchButton.setChecked(false);
			}
		} else {
			tapSwitch(false);
			switchButton.setChecked(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; finish runs inside the callback handed to the
		// interstitial helper.
		AdMobInterstitial.getInstance().showAdWithInterval(this, () -> super.finish());
	}
}
