/*
 * Stores favorite wallpapers in the FavoriteWallpaper table, with rows keyed by Id. The
 * constructor opens a writable database through DatabaseUtilities at once. Every later call uses
 * that one handle, so nothing works after close. Wallpapers are added, removed and checked by id,
 * and all rows can be read back as a cursor.
 */
package com.brivinex.borderlightwallpaper.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivinex.borderlightwallpaper.model.Wallpaper;

public class DBHelper {

    //DB object
    private SQLiteDatabase database;

    //DB Helper
    private DatabaseUtilities dbHelper;

    /**
     * getWritableDatabase creates the table on first use, or upgrades it, before returning.
     */
    public DBHelper(Context c) {
        dbHelper = new DatabaseUtilities(c);
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public void addFavorite(Wallpaper wallpaper) {

        ContentValues content = new ContentValues();

        content.put("Id", wallpaper.getId());
        content.put("Title", wallpaper.getTitle());
        content.put("Tags", wallpaper.getTags());
        content.put("Downloads", wallpaper.getDownloads());
        // A non-premium wallpaper is stored as 1 and a premium one as 0. Code that reads this
        // column must use the same mapping.
        content.put("Premium", !wallpaper.isPremium() ? 1 : 0);
        content.put("Resolution", wallpaper.getResolution());
        content.put("Image", wallpaper.getImage());
        content.put("Original", wallpaper.getOriginal());
        content.put("Thumbnail", wallpaper.getThumbnail());
        content.put("Created", wallpaper.getCreated());
        content.put("Size", wallpaper.getSize());
        // Id is the primary key, so a second add of the same wallpaper fails.
        // SQLiteDatabase.insert reports this by returning -1 rather than throwing, and the
        // existing row is kept.
        database.insert("FavoriteWallpaper", null, content);

    }

    public void removeFavorite(int id) {
        // Removing an id that is not stored deletes nothing and does not fail.
        database.delete("FavoriteWallpaper", "Id = ?", new String[]{String.valueOf(id)});
    }

    public boolean isFavorite(int id) {

        String queryString = "SELECT Id FROM FavoriteWallpaper WHERE Id =?";
        // try-with-resources closes the cursor once the count is read.
        try (Cursor cursor = database.rawQuery(queryString, new String[]{String.valueOf(id)})) {
            return cursor.getCount() > 0;
        }
    }


    /**
     * Returns every favorite row in the listed column order, with the cursor moved to the first
     * row. The caller owns the cursor and must close it. When there are no favorites, the cursor
     * is empty.
     */
    public Cursor getFavoriteWallpapers(Context context) {

        Cursor mCursor = database.query("FavoriteWallpaper", new String[]{"Id", "Title", "Tags", "Downloads", "Premium", "Resolution", "Image", "Original", "Thumbnail", "Created", "Size"}, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;

    }
}
