// Stand-in for AdMob's MobileAds: initialize does nothing; setTestFill (for tests only) makes
// loads succeed instead of answering "No fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static volatile boolean testFill;

    public static void initialize(Context context) {
    }

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
