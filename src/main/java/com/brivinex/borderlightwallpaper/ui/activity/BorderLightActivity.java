/*
 * Edits the border-light look: six border colours, animation speed, home and lock border sizes,
 * and top and bottom corner radii. Each colour is kept in step in three places: a swatch ImageView
 * whose background shows it, an int field used as the picker's starting colour, and a preference
 * slot. onClick maps a tapped swatch to selectColor, and its OK handler updates all three for the
 * matching slot. Seek bars write their progress to preferences on every change. Next shows an
 * interstitial before opening NotchSettingActivity.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;
import com.brivinex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class BorderLightActivity extends AppCompatActivity implements View.OnClickListener {
	private Activity activity;
	private PreferenceUtilities mPreferenceUtilities;
	/**
	 * Swatches whose background colour mirrors the matching mColor field.
	 */
	private ImageView mColorImage_1;
	private ImageView mColorImage_2;
	private ImageView mColorImage_3;
	private ImageView mColorImage_4;
	private ImageView mColorImage_5;
	private ImageView mColorImage_6;
	/**
	 * Cached copies of the stored colours, read in onCreate and replaced on OK, so a reopened
	 * picker starts from the last choice without reading preferences again.
	 */
	private int mColor_1;
	private int mColor_2;
	private int mColor_3;
	private int mColor_4;
	private int mColor_5;
	private int mColor_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
		setContentView(R.layout.activity_borderlight);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		// Each slot has its own getter and key, and the key must match the one passed to the
		// matching save call in selectColor.
		mColor_1 = mPreferenceUtilities.getBorderColor_1("Color_1");
		mColor_2 = mPreferenceUtilities.getBorderColor_2("Color_2");
		mColor_3 = mPreferenceUtilities.getBorderColor_3("Color_3");
		mColor_4 = mPreferenceUtilities.getBorderColor_4("Color_4");
		mColor_5 = mPreferenceUtilities.getBorderColor_5("Color_5");
		mColor_6 = mPreferenceUtilities.getBorderColor_6("Color_6");

		mColorImage_1 = findViewById(R.id.viewColorImage_1);
		mColorImage_2 = findViewById(R.id.viewColorImage_2);
		mColorImage_3 = findViewById(R.id.viewColorImage_3);
		mColorImage_4 = findViewById(R.id.viewColorImage_4);
		mColorImage_5 = findViewById(R.id.viewColorImage_5);
		mColorImage_6 = findViewById(R.id.viewColorImage_6);

		// A swatch shows its colour only as its background, and all six use this activity as their
		// click listener.
		mColorImage_1.setBackgroundColor(mColor_1);
		mColorImage_1.setOnClickListener(this);
		mColorImage_2.setBackgroundColor(mColor_2);
		mColorImage_2.setOnClickListener(this);
		mColorImage_3.setBackgroundColor(mColor_3);
		mColorImage_3.setOnClickListener(this);
		mColorImage_4.setBackgroundColor(mColor_4);
		mColorImage_4.setOnClickListener(this);
		mColorImage_5.setBackgroundColor(mColor_5);
		mColorImage_5.setOnClickListener(this);
		mColorImage_6.setBackgroundColor(mColor_6);
		mColorImage_6.setOnClickListener(this);

		findViewById(R.id.viewNextLayout).setOnClickListener(view ->
				AdMobInterstitial.getInstance().showAdWithInterval(this, () ->
						startActivity(new Intent(activity, NotchSettingActivity.class))));

		findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// Opens the system live wallpaper preview with this app's wallpaper service
			// preselected.
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
			startActivity(intent);
		});

		// Each seek bar is bound to one preference key, and the stored int becomes its progress,
		// which SeekBar clamps to the bar's range.
		initSeekBarWithPreference(R.id.viewBorderSpeedSeekBar, "Animation_Speed");
		initSeekBarWithPreference(R.id.viewBorderSizeHomeSeekBar, "Border_Size_Home");
		initSeekBarWithPreference(R.id.viewBorderSizeLockSeekBar, "Border_Size_Lock");
		initSeekBarWithPreference(R.id.viewBorderTopRadiusSeekBar, "Border_Top_Radius");
		initSeekBarWithPreference(R.id.viewBorderBottomRadiusSeekBar, "Border_Bottom_Radius");
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id and ignores any id other than the six swatches; the cached colour
		// is passed so the picker opens on it.
		switch (view.getId()) {
			case R.id.viewColorImage_1:
				selectColor(view.getId(), mColor_1);
				break;
			case R.id.viewColorImage_2:
				selectColor(view.getId(), mColor_2);
				break;
			case R.id.viewColorImage_3:
				selectColor(view.getId(), mColor_3);
				break;
			case R.id.viewColorImage_4:
				selectColor(view.getId(), mColor_4);
				break;
			case R.id.viewColorImage_5:
				selectColor(view.getId(), mColor_5);
				break;
			case R.id.viewColorImage_6:
				selectColor(view.getId(), mColor_6);
				break;
		}
	}

	private void initSeekBarWithPreference(final int id, final String key) {
		final SeekBar seekBar = findViewById(id);
		// Progress is set before the listener is attached, so the initial load does not write
		// back.
		seekBar.setProgress(mPreferenceUtilities.getInt(key));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Writes on every progress change, including changes made from code.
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

	private void selectColor(final int id, final int init) {
		// Builds a flower-style colour wheel with density 12 that starts at init; the chosen
		// colour reaches the OK lambda, and the captured id picks which slot it updates.
		ColorPickerDialogBuilder.with(activity)
				.setTitle("Choose color")
				.initialColor(init)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setPositiveButton("ok", (dialogInterface, selectedColor, allColors) -> {
					// The swatch, cached field and preference are updated together so the view,
					// the picker's start colour and storage agree.
					if (id == R.id.viewColorImage_1) {
						mColorImage_1.setBackgroundColor(selectedColor);
						mColor_1 = selectedColor;
						mPreferenceUtilities.saveBorderColor_1("Color_1", selectedColor);
					} else if (id == R.id.viewColorImage_2) {
						mColorImage_2.setBackgroundColor(selectedColor);
						mColor_2 = selectedColor;
						mPreferenceUtilities.saveBorderColor_2("Color_2", selectedColor);
					} else if (id == R.id.viewColorImage_3) {
						mColorImage_3.setBackgroundColor(selectedColor);
						mColor_3 = selectedColor;
						mPreferenceUtilities.saveBorderColor_3("Color_3", selectedColor);
					} else if (id == R.id.viewColorImage_4) {
						mColorImage_4.setBackgroundColor(selectedColor);
						mColor_4 = selectedColor;
						mPreferenceUtilities.saveBorderColor_4("Color_4", selectedColor);
					} else if (id == R.id.viewColorImage_5) {
						mColorImage_5.setBackgroundColor(selectedColor);
						mColor_5 = selectedColor;
						mPreferenceUtilities.saveBorderColor_5("Color_5", selectedColor);
					} else if (id == R.id.viewColorImage_6) {
						mColorImage_6.setBackgroundColor(selectedColor);
						mColor_6 = selectedColor;
						mPreferenceUtilities.saveBorderColor_6("Color_6", selectedColor);
					}
				})
				.setNegativeButton("cancel", (dialogInterface, i) -> {
				})
				.build()
				.show();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; finish runs inside the callback handed to the
		// interstitial helper.
		AdMobInterstitial.getInstance().showAdWithInterval(this, () -> super.finish());
	}
}
