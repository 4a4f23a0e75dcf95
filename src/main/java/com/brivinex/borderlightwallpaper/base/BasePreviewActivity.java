package com.brivinex.borderlightwallpaper.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses supply the share, download and favorite actions; download takes an isShare flag.
 */
public abstract class BasePreviewActivity extends AppCompatActivity {

    public abstract void shareWallpaper(String url);

    public abstract void downloadWallpaper(boolean isShare);

    public abstract void addFavorite();

}
