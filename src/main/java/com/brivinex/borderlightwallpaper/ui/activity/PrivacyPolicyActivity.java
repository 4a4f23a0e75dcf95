/*
 * A static page: it inflates the layout and wires the toolbar's back arrow.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;

/**
 * Shows the privacy policy text from the string resources.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // onBackPressed is not overridden here, so the arrow finishes the screen at once, with no
        // interstitial, unlike the settings screens.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
}
