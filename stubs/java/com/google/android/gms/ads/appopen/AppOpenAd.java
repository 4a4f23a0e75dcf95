// Stand-in for AdMob's AppOpenAd: see StubFullScreenAd for load and show.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StubFullScreenAd;

public class AppOpenAd extends StubFullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd() {
    }

    /**
     * The ad unit ID, request and orientation are ignored, unlike AdMob, which uses them to fetch
     * the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        answer(new AppOpenAd(), callback);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
