// Not in the real SDK: shared base of the AppOpenAd and InterstitialAd stand-ins. Loads answer on
// the main thread; show opens a full-screen "Ad" dialog with a Close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class StubFullScreenAd {
    private FullScreenContentCallback callback;

    protected static <T> void answer(T ad, AdLoadCallback<T> callback) {
        // Every load answers "No fill" (code 3) unless setTestFill was called; AdMob instead
        // requests a real ad over the network.
        boolean fill = MobileAds.testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback();
        if (activity == null || activity.isFinishing()) {
            cb.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show the ad"));
            return;
        }
        // Shows a plain "Ad" page with a Close button in place of AdMob's ad content.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextSize(32);
        box.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> cb.onAdDismissedFullScreenContent());
        dialog.show();
        cb.onAdShowedFullScreenContent();
        cb.onAdImpression();
    }
}
