/*
 * Lists the font files found under assets/fonts and keeps the text field showing the saved text in
 * the saved font. Edits and font picks are saved at once through PreferenceUtilities, where
 * EdgeWallpaperService reads them on its next frame. mFonts is the one list behind both the
 * adapter and the position passed to onFontSelected.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;
import com.brivinex.borderlightwallpaper.ui.adapter.FontAdapter;
import com.brivinex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for the text the wallpaper shows and its font, one of those in assets/fonts. Both are
 * written to preferences as soon as they change.
 */
public class TextSettingActivity extends Activity implements FontAdapter.FontSelectListener {
	private Activity activity;
	private PreferenceUtilities mPreferenceUtilities;
	private EditText mTextEdit;
	/**
	 * The same list object the adapter shows, so a position from the adapter indexes it directly.
	 */
	private final List<String> mFonts = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
		setContentView(R.layout.activity_text_setting);

		Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		try {
			// On an IOException the list stays empty and no fonts are offered.
			mFonts.addAll(Arrays.asList(getAssets().list("fonts")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTextEdit = findViewById(R.id.viewText);
		// Filled before the watcher is added, so loading the saved text does not save it again.
		mTextEdit.setText(mPreferenceUtilities.getString("Text"));
		String font = mPreferenceUtilities.getString("Font");
		// Only a name present in assets is loaded, because Typeface.createFromAsset throws when
		// the file is missing. The empty default keeps the system typeface.
		if (mFonts.contains(font)) {
			mTextEdit.setTypeface(StringUtilities.getTypeFace(activity, font));
		}
		mTextEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every keystroke. Clearing the field saves an empty string, which hides
				// the text on the wallpaper.
				mPreferenceUtilities.saveString("Text", s.toString());
			}
		});

		RecyclerView fontListView = findViewById(R.id.viewFontListView);
		fontListView.setLayoutManager(new LinearLayoutManager(activity));
		fontListView.setAdapter(new FontAdapter(activity, mFonts, this));

		findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
			startActivity(intent);
		});
	}

	@Override
	public void onFontSelected(int position) {
		String font = mFonts.get(position);
		mPreferenceUtilities.saveString("Font", font);
		// Previews the chosen font in the text field itself.
		mTextEdit.setTypeface(StringUtilities.getTypeFace(activity, font));
	}

	@Override
	public void onBackPressed() {
		AdMobInterstitial.getInstance().showAdWithInterval(this, () -> super.finish());
	}
}
