package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivinex.borderlightwallpaper.ads.AdMobAppOpen;

/**
 * The manifest's launcher. Starts the app-open ad, which then shows whenever the app comes to the
 * foreground, and hands over to the home screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdMobAppOpen.init();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
