/*
 * Shows an app open ad whenever the whole app returns to the foreground, and keeps at most one
 * loaded ad ready. init builds one shared instance; its constructor starts the ads SDK and
 * subscribes to per-activity callbacks, which track the activity to show on, and to process
 * lifecycle events, whose ON_START calls show. show displays the held ad, or starts a load and
 * releases the listener at once. After dismissal or a failed show the ad is dropped and loadAd
 * fetches the next one. AdConfig keys are read on every load.
 */
package com.brivinex.borderlightwallpaper.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdMobAppOpen implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Shared instance created by init; its constructor registers it with the application and
     * process lifecycle, so there should be only one.
     */
    private static AdMobAppOpen adMobAppOpen;
    /**
     * The ready ad; null means none is held, which isAvailable tests and which the dismissal and
     * failure callbacks restore.
     */
    private AppOpenAd mAppOpenAd;
    private Activity currentActivity;
    /**
     * True from the shown callback until dismissal, so an ON_START while the ad is on screen does
     * not show it again.
     */
    private boolean isAdShowing = false;


    public static AdMobAppOpen init(){
        if(adMobAppOpen == null){
            adMobAppOpen = new AdMobAppOpen();
            adMobAppOpen.loadAd();
        }
        return adMobAppOpen;
    }

    private AdMobAppOpen() {
        MobileAds.initialize(BaseApplication.getInstance());
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void loadAd(){
        String status = AdConfig.getString("app_open_status", "true");
        String unitId = AdConfig.getString("app_open_unitID", "/6499/example/app-open");

        if(status.equals("true")) {
            // An ad already held is kept rather than replaced by a second load.
            if(isAvailable()) return;
            // Only success is handled: a failed load leaves mAppOpenAd null, so the next show call
            // falls into its else branch and retries.
            AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    super.onAdLoaded(appOpenAd);
                    mAppOpenAd = appOpenAd;
                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(BaseApplication.getInstance(), unitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    public void show(OnAdDismissListener listener){
        if(!isAdShowing() && isAvailable()){
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A held ad that failed to show is dropped, so loadAd fetches a fresh one.
                    mAppOpenAd = null;
                    if(listener != null)
                        listener.OnAdDismiss();
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    isAdShowing = true;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mAppOpenAd = null;
                    isAdShowing = false;
                    if(listener != null)
                        listener.OnAdDismiss();
                    loadAd();
                }
            };
            mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is the activity last started or resumed, as tracked by the callbacks
            // below.
            mAppOpenAd.show(currentActivity);
        }else {
            // With no ad, or one already on screen, a load is started and the listener is released
            // at once instead of waiting.
            loadAd();
            if(listener != null)
                listener.OnAdDismiss();
        }
    }

    private boolean isAdShowing(){
        return isAdShowing;
    }

    private boolean isAvailable(){
        return mAppOpenAd != null;
    }


    /**
     * Lifecycle call back
     * */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared for any destroyed activity, whether or not it is the current one.
        currentActivity = null;
    }

    /**
     * Process-wide ON_START fires when the app as a whole comes to the foreground, not once per
     * activity, and shows with no listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        show(null);
    }

}
