/*
 * Application subclass that, on process start, fills static singletons (instance, analytics,
 * database helper) and starts app-wide services: a messaging topic subscription, the file
 * downloader, ad configuration and the Mobile Ads SDK. The static getters return null until
 * onCreate has run, so they must not be read from code that can run earlier. MultiDex is installed
 * in attachBaseContext, which runs before onCreate. The database helper opened here is closed in
 * onTerminate.
 */
package com.brivinex.borderlightwallpaper.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.brivinex.borderlightwallpaper.ads.AdConfig;
import com.brivinex.borderlightwallpaper.utilities.DBHelper;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class BaseApplication extends Application {

    private static FirebaseAnalytics mAnalytics;
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The topic name is the package name plus ".Production", e.g. "com.example.app" gives
        // "com.example.app.Production".
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + ".Production");

        dbHelper = new DBHelper(getApplicationContext());

        mAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Timeouts are in milliseconds, so 30000 is 30 seconds for both connecting and reading.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);

        AdConfig.init(getApplicationContext());

        MobileAds.initialize(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes from secondary dex files loadable by the
        // time onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Assigned in onCreate; getDbHelper returns null before that point.
     */
    private static DBHelper dbHelper;

    public static DBHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        dbHelper.close();
    }
}
