/*
 * Imports an image the user picked into a fixed private file, bg.png. The image is decoded from a
 * content Uri and shrunk to the screen size when it is larger, then written as PNG. A preference
 * flag is set after the write succeeds. getImage and hasImage read the same path back. importFile
 * does blocking decode and write work on the thread that calls it.
 */
package com.brivinex.borderlightwallpaper.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProvider {

    public void importFile(Uri uri, Context context) throws IOException {

        // A fixed file name means each import overwrites the previous background.
        File file = new File(context.getFilesDir() + File.separator + "bg.png");

        Log.e("BL##", "Decode start: " + System.nanoTime());
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap;
        try (InputStream istream = contentResolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(istream);
        }
        Log.e("BL##", "Decode End: " + System.nanoTime());
        Point point = new Point();
        // The context must be an Activity. Any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        // getRealSize includes the system bars, so the target is the full physical display.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        int dw = point.x;
        int dh = point.y;
        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", dw, bitmap.getWidth(), dh, bitmap.getHeight()));
        // If either side is larger than the screen, the image is scaled and center-cropped to the
        // exact screen size. For example, on a 1080x2400 screen a 3000x2000 image becomes
        // 1080x2400, and so does a 1000x3000 one, whose width is scaled up. An 800x1200 image is
        // kept as it is.
        if (dw < bitmap.getWidth() || dh < bitmap.getHeight()) {
            Log.e("BL##", "Image resized");
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dw, dh);
        } else {
            Log.e("BL##", "Image not resized");
        }

        try (FileOutputStream ostream = new FileOutputStream(file)) {
            Log.e("BL##", "Compress start: " + System.nanoTime());
            // PNG ignores the quality value. The background flag is saved only after compress
            // succeeds; a failed write reaches the caller as an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)) {
                throw new IOException("Could not write " + file);
            }
            Log.e("BL##", "Compress end: " + System.nanoTime());
            PreferenceUtilities.getInstance().initPreference(context).saveBackgroundNew("BackgroundNew", true);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns null when no background has been imported. decodeFile can also return null if the
     * file cannot be decoded.
     */
    public Bitmap getImage(Context context) {
        File image = new File(context.getFilesDir() + File.separator + "bg.png");
        if (!image.exists()) return null;
        return BitmapFactory.decodeFile(context.getFilesDir() + File.separator + "bg.png");
    }

    /**
     * Checks only that the file exists, not that it holds a valid image.
     */
    public boolean hasImage(Context context) {
        String path = context.getFilesDir() + File.separator + "bg.png";
        File file = new File(path);
        return file.exists();
    }
}
