/*
 * Wraps one SharedPreferences file behind a lazily created singleton. Callers get the instance,
 * call initPreference with a Context, then read or write by key. Integer reads fall back to
 * DEFAULT_INTS or 0, each of the six border colours has its own default, and strings and booleans
 * default to empty and false. Writes go through apply, so later reads see the new value at once.
 */
package com.brivinex.borderlightwallpaper.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The border light settings, in the private "border_light" preferences file. The settings screens
 * write them and EdgeWallpaperService reads them on every frame. The defaults give a visible,
 * moving border on a fresh install.
 */
public class PreferenceUtilities {

    /**
     * Created lazily in getInstance, with no locking.
     */
    private static PreferenceUtilities instance;
    /**
     * Only the keys listed here have a non-zero default. Any other key, such as Notch_Width,
     * starts at 0.
     */
    private static final Map<String, Integer> DEFAULT_INTS = new HashMap<>();

    static {
        DEFAULT_INTS.put("Animation_Speed", 30);
        DEFAULT_INTS.put("Border_Size_Home", 10);
        DEFAULT_INTS.put("Border_Size_Lock", 10);
        DEFAULT_INTS.put("Border_Top_Radius", 40);
        DEFAULT_INTS.put("Border_Bottom_Radius", 40);
        DEFAULT_INTS.put("BackgroundHomeOpacity", 100);
        DEFAULT_INTS.put("BackgroundLockOpacity", 100);
    }

    /**
     * Null until initPreference is called, so every getter and setter needs initPreference first.
     */
    private SharedPreferences preferences;

    public static PreferenceUtilities getInstance() {
        if (instance == null) {
            instance = new PreferenceUtilities();
        }
        return instance;
    }

    public PreferenceUtilities initPreference(Context context) {
        // Rebinds on every call. All callers name the same file, so whichever context was used
        // last, reads and writes reach the same data.
        preferences = context.getSharedPreferences("border_light", Context.MODE_PRIVATE);
        return this;
    }

    public int getBorderColor_1(String key) {
        // The six defaults are opaque red, yellow, green, cyan, blue and magenta, so a fresh
        // install shows a full hue sweep.
        return preferences.getInt(key, 0xFFFF0000);
    }

    public int getBorderColor_2(String key) {
        return preferences.getInt(key, 0xFFFFFF00);
    }

    public int getBorderColor_3(String key) {
        return preferences.getInt(key, 0xFF00FF00);
    }

    public int getBorderColor_4(String key) {
        return preferences.getInt(key, 0xFF00FFFF);
    }

    public int getBorderColor_5(String key) {
        return preferences.getInt(key, 0xFF0000FF);
    }

    public int getBorderColor_6(String key) {
        return preferences.getInt(key, 0xFFFF00FF);
    }

    public void saveBorderColor_1(String key, int color) {
        saveInt(key, color);
    }

    public void saveBorderColor_2(String key, int color) {
        saveInt(key, color);
    }

    public void saveBorderColor_3(String key, int color) {
        saveInt(key, color);
    }

    public void saveBorderColor_4(String key, int color) {
        saveInt(key, color);
    }

    public void saveBorderColor_5(String key, int color) {
        saveInt(key, color);
    }

    public void saveBorderColor_6(String key, int color) {
        saveInt(key, color);
    }

    /**
     * Sliders without a default of their own start at 0.
     */
    public int getInt(String key) {
        Integer defaultValue = DEFAULT_INTS.get(key);
        // Examples: Animation_Speed that was never saved gives 30, and Notch_Height gives 0.
        return preferences.getInt(key, defaultValue == null ? 0 : defaultValue);
    }

    public void saveInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean isBackgroundEnable(String key) {
        // Off by default, so the wallpaper draws no image until a background is enabled.
        return preferences.getBoolean(key, false);
    }

    public void saveBackgroundEnable(String key, boolean enable) {
        preferences.edit().putBoolean(key, enable).apply();
    }

    /**
     * True after an import until the wallpaper has loaded the new image.
     */
    public boolean isBackgroundNew(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBackgroundNew(String key, boolean isNew) {
        preferences.edit().putBoolean(key, isNew).apply();
    }
}
