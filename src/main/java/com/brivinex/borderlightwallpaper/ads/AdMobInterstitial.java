/*
 * Shows full-screen interstitial ads at most once every interval calls, keeping one preloaded ad
 * and a state flag that loading, showing and dismissal update. getInstance creates one shared
 * instance that reads status, interval and unit id from AdConfig once, so AdConfig must be
 * initialized and set before the first call. loadNewAd preloads into gInterstitial. The
 * showAdWithInterval methods count calls and, at the threshold, show the preloaded ad or fetch one
 * behind a loading dialog. Every dismissal or failed show resets the count and preloads the next
 * ad; showAd and loadAndShow skip the count.
 */
package com.brivinex.borderlightwallpaper.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.ui.dialog.LoadingDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial {
    public static final String TAG = "INTERSTITIAL_STATUS : ";
    private static AdMobInterstitial adMobInterstitial;
    /**
     * Preloaded ad filled by loadNewAd; the show methods read it only when mState is LOADED.
     */
    private InterstitialAd gInterstitial = null;
    /**
     * NULL until the first load, LOADING while loadNewAd waits, then LOADED or FAILED; the loads
     * made directly inside the show methods never change it.
     */
    private STATE mState = STATE.NULL;
    /**
     * Calls counted since the last reset, compared with interval to decide when an ad may show.
     */
    private int currentChance = 0;

    private final int interval;
    private final String unitID;
    /**
     * Ads are enabled only when this equals "true" exactly; any other stored value turns them off.
     */
    private final String status;

    public static AdMobInterstitial getInstance(){
        if(adMobInterstitial == null){
            adMobInterstitial = new AdMobInterstitial();
        }
        return adMobInterstitial;
    }

    /**
     * Construction starts no load, so the first ad comes from loadNewAd or from a show call.
     */
    private AdMobInterstitial(){
        status = AdConfig.getString("interstitial_status", "true");
        String iv = AdConfig.getString("interstitial_interval", "3");
        // Integer.parseInt throws NumberFormatException if the stored interval is not a plain
        // integer, so such a value makes getInstance fail.
        interval = Integer.parseInt(iv);
        unitID = AdConfig.getString("interstitial_unitID", "/6499/example/interstitial");
        MobileAds.initialize(BaseApplication.getInstance());
    }

    public void loadNewAd(){
        // With ads disabled, no request is sent and mState is left unchanged.
        if(!status.equals("true")) return;
        Log.d(TAG, "loadNewAd: LOADING");
        // Set before the request, so a show call arriving mid-load takes the LOADING branch
        // instead of starting another load.
        mState = STATE.LOADING;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(BaseApplication.getInstance().getApplicationContext(),
                unitID, adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        gInterstitial = interstitialAd;
                        mState = STATE.LOADED;
                        Log.d(TAG, "loadNewAd: LOADED");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // FAILED makes the next show call retry, in the background below the
                        // threshold or behind the dialog at it.
                        mState = STATE.FAILED;
                        Log.d(TAG, "loadNewAd: FAILED");
                    }
                });

    }

    /**
     * Counts one call and, on reaching the interval, tries to show an ad. The listener is how the
     * caller continues: it runs after the ad closes or fails, or right away when no ad will show.
     */
    public void showAdWithInterval(Activity activity, final OnAdDismissListener listener){
        // Disabled ads release the caller immediately, without counting.
        if(!status.equals("true")) {
            if(listener != null)
                listener.OnAdDismiss();
            return;
        }
        currentChance++;

        // With interval 3, calls one and two go to the preload checks below and call three enters
        // here; an interval of 1 or less lets every call enter.
        if(currentChance >= interval){
            // No usable preloaded ad: fetch one now behind a loading dialog and show it directly,
            // leaving mState and gInterstitial untouched.
            if(mState == STATE.FAILED || mState == STATE.NULL){
                Log.d(TAG, "condition pass: FAILED OR NULL");
                Log.d(TAG, "condition pass: LOADING");
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                InterstitialAd.load(BaseApplication.getInstance().getApplicationContext(),
                        unitID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.d(TAG, "condition pass: FAILED");
                                if(dialog.isShowing()) dialog.dismiss();
                                // This fetch never set mState, so loadNewAd restarts the
                                // background preload; resetting the count makes the next attempt
                                // wait a full interval.
                                loadNewAd();
                                currentChance = 0;
                                if(listener != null)
                                    listener.OnAdDismiss();
                            }

                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                if(dialog.isShowing()) dialog.dismiss();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        currentChance = 0;
                                        loadNewAd();
                                        if(listener != null)
                                            listener.OnAdDismiss();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        currentChance = 0;
                                        loadNewAd();
                                        if(listener != null)
                                            listener.OnAdDismiss();
                                    }
                                });
                                Log.d(TAG, "condition pass: SHOW");
                                // This ad is used once; its dismissal callback above preloads the
                                // next one into gInterstitial.
                                interstitialAd.show(activity);
                            }
                        });
                // The listener is not called here; the load and show callbacks call it later.
                return;
            }else if(mState == STATE.LOADING){
                Log.d(TAG, "showAdWithInterval: STILL LOADING");
                // A preload is still running: skip this turn and restart the count, so with
                // interval 3 the next chance comes three calls later.
                currentChance = 0;
                if(listener != null)
                    listener.OnAdDismiss();
                return;
            }else if(mState == STATE.LOADED && gInterstitial != null){
                // On dismissal or failure, loadNewAd moves mState to LOADING until a replacement
                // arrives, so this ad is not picked again as ready.
                gInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        currentChance = 0;
                        loadNewAd();
                        if(listener != null)
                            listener.OnAdDismiss();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        currentChance = 0;
                        loadNewAd();
                        if(listener != null)
                            listener.OnAdDismiss();
                    }
                });
                Log.d(TAG, "showAdWithInterval: SHOW");
                gInterstitial.show(activity);
                return;
            }else {
                // Reached when mState is LOADED but gInterstitial is null.
                Log.d(TAG, "showAdWithInterval: CONFUSION");
                if(listener != null)
                    listener.OnAdDismiss();
            }
        }

        // Below the threshold no ad shows: NULL or FAILED starts a background preload so an ad may
        // be ready when the count reaches the interval, and each branch releases the caller at
        // once.
        if(mState == STATE.NULL){
            Log.d(TAG, "condition pass: NULL");
            loadNewAd();
            if(listener != null)
                listener.OnAdDismiss();
        }else if(mState == STATE.FAILED){
            Log.d(TAG, "condition pass: FAILED");
            loadNewAd();
            if(listener != null)
                listener.OnAdDismiss();
        }else {
            if(listener != null)
                listener.OnAdDismiss();
        }
    }

    /**
     * Same counting and state branches as the listener overload, for callers that need no notice
     * when the ad closes.
     */
    public void showAdWithInterval(Activity activity){
        if(!status.equals("true")) return;
        currentChance++;

        if(currentChance >= interval){
            if(mState == STATE.FAILED || mState == STATE.NULL){
                Log.d(TAG, "condition pass: FAILED OR NULL");
                Log.d(TAG, "condition pass: LOADING");
                // The dialog covers the wait, and each load callback dismisses it before going on.
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                InterstitialAd.load(BaseApplication.getInstance().getApplicationContext(),
                        unitID,
                        new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                if(dialog.isShowing()) dialog.dismiss();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        currentChance = 0;
                                        loadNewAd();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        currentChance = 0;
                                        loadNewAd();
                                    }
                                });
                                Log.d(TAG, "condition pass: SHOW");
                                interstitialAd.show(activity);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                if(dialog.isShowing()) dialog.dismiss();
                                Log.d(TAG, "condition pass: FAILED");
                                currentChance = 0;
                                loadNewAd();
                            }
                        });
                return;
            }else if(mState == STATE.LOADING){
                Log.d(TAG, "showAdWithInterval : LOADING");
                // A preload is running: skip this turn and restart the count.
                currentChance = 0;
                return;
            }else if(mState == STATE.LOADED){
                gInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        currentChance = 0;
                        loadNewAd();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        currentChance = 0;
                        loadNewAd();
                    }
                });
                Log.d(TAG, "showAdWithInterval : SHOW");
                gInterstitial.show(activity);
                return;
            }
        }

        // Below the threshold, only NULL and FAILED trigger a background preload; LOADING and
        // LOADED leave things as they are.
        if(mState == STATE.NULL){
            Log.d(TAG, "condition pass : NULL");
            loadNewAd();
        }else if(mState == STATE.FAILED){
            Log.d(TAG, "condition pass : FAILED");
            loadNewAd();
        }
    }

    /**
     * Shows the preloaded ad right away, without checking or raising the count. Without one it
     * only starts a preload, and while LOADING it does nothing.
     */
    public void showAd(Activity activity){
        if(mState == STATE.LOADED){
            gInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    currentChance = 0;
                    loadNewAd();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    currentChance = 0;
                    loadNewAd();
                }
            });
            Log.d(TAG, "showAdWithInterval : SHOW");
            gInterstitial.show(activity);
        }else if(mState == STATE.NULL){
            Log.d(TAG, "condition pass : NULL");
            loadNewAd();
        }else if(mState == STATE.FAILED){
            Log.d(TAG, "condition pass : FAILED");
            loadNewAd();
        }
    }

    /**
     * Always fetches a fresh ad behind a loading dialog and shows it, bypassing the status check,
     * the count and the preloaded ad. The listener runs after the ad closes, or when loading or
     * showing fails.
     */
    public void loadAndShow(Activity activity, OnAdDismissListener listener){
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        InterstitialAd.load(BaseApplication.getInstance().getApplicationContext(),
                unitID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(TAG, "condition pass: FAILED");
                        if(dialog.isShowing()) dialog.dismiss();
                        // A failed fetch still starts a background preload, which does check
                        // status.
                        loadNewAd();
                        currentChance = 0;
                        if(listener != null)
                            listener.OnAdDismiss();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        if(dialog.isShowing()) dialog.dismiss();
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                currentChance = 0;
                                loadNewAd();
                                if(listener != null)
                                    listener.OnAdDismiss();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                currentChance = 0;
                                loadNewAd();
                                if(listener != null)
                                    listener.OnAdDismiss();
                            }
                        });
                        Log.d(TAG, "condition pass: SHOW");
                        interstitialAd.show(activity);
                    }
                });
    }
}
