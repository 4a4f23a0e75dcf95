package com.brivinex.borderlightwallpaper.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where downloaded wallpapers live, and the fonts shipped in assets/fonts.
 */
public class StringUtilities {

    /**
     * The app's pictures folder on external storage, created when missing. FileNotFoundException
     * when the storage is not available or the folder cannot be made.
     */
    public static File getAppDir(Context context) throws FileNotFoundException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            throw new FileNotFoundException("No storage for wallpapers");
        }
        return dir;
    }

    public static File getWallpaperPath(Context context, String name) throws FileNotFoundException {
        return new File(getAppDir(context), name);
    }

    public static Typeface getTypeFace(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }
}
