/*
 * Stores ad settings as strings in a private preferences file named ads_data. init must open that
 * file first: until then, every read returns its default and every write is dropped.
 */
package com.brivinex.borderlightwallpaper.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfig {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
    }

    private AdConfig() {
    }
    public static String getString(String key, String defValue) {
        if(preferences == null)
            return defValue;
        return preferences.getString(key, defValue);
    }

    /**
     * Before init this returns null; after init, a missing key gives an empty string instead.
     */
    public static String getString(String key) {
        if(preferences == null)
            return null;
        return getString(key, "");
    }

    public static void setString(String key, String value) {
        if(preferences != null)
            preferences.edit().putString(key, value).apply();
    }

    public static String getAppOpenFormat(){
        if(preferences == null)
            return "true&/6499/example/app-open";
        else return preferences.getString("ad_app_open_format", "true&/6499/example/app-open");
    }
}
