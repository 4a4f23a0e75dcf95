/*
 * Creates and versions the SQLite file that holds favorite wallpapers. SQLiteOpenHelper calls
 * onCreate when the file does not exist yet, and onUpgrade when DATABASE_VERSION is higher than
 * the stored version.
 */
package com.brivinex.borderlightwallpaper.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtilities extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ContentCollector.db";       //Database Name
    private static final int DATABASE_VERSION = 1;    //Database Version

    public DatabaseUtilities(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // create table sql query
        String CREATE_FAV_WALLPAPER_TABLE = "create table FavoriteWallpaper(Id INTEGER PRIMARY KEY, Title TEXT NOT NULL, Tags TEXT, Downloads INTEGER, Premium INTEGER NOT NULL, Resolution TEXT, Image TEXT NOT NULL, Original TEXT NOT NULL, Thumbnail TEXT NOT NULL, Created TEXT, Size TEXT)";

        // create tables
        db.execSQL(CREATE_FAV_WALLPAPER_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_FAV_WALLPAPER_TABLE = "DROP TABLE IF EXISTS FavoriteWallpaper";

        // Drop older table if existed
        db.execSQL(DROP_FAV_WALLPAPER_TABLE);

        // Create tables again
        onCreate(db);
    }
}
