/*
 * Declares the abstract operations an interstitial ad wrapper must provide: preloading, loading
 * then showing, interval showing and plain showing, with each showing variant also offered with an
 * OnAdDismissListener callback.
 */
package com.brivinex.borderlightwallpaper.ads;

import android.app.Activity;

abstract class IAdMobInterstitial {

    protected abstract void loadAd();

    protected abstract void loadAndShow(Activity activity);

    protected abstract void loadAndShow(Activity activity, OnAdDismissListener listener);

    protected abstract void showIntervalAd(Activity activity);

    protected abstract void showIntervalAd(Activity activity, OnAdDismissListener listener);

    protected abstract void showAd(Activity activity);

    protected abstract void showAd(Activity activity, OnAdDismissListener listener);

}
