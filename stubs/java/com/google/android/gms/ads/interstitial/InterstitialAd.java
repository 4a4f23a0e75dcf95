// Stand-in for AdMob's InterstitialAd: see StubFullScreenAd for load and show.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StubFullScreenAd;

public class InterstitialAd extends StubFullScreenAd {
    private InterstitialAd() {
    }

    /**
     * The ad unit ID and request are ignored, unlike AdMob.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        answer(new InterstitialAd(), callback);
    }
}
