/*
 * Covers the parts of the app that work on local storage: favourites in the SQLite helper,
 * downloads into the app's folder, sharing and "Set as" through the FileProvider, the
 * downloaded-wallpapers screen with its deletes, and a schema upgrade. Each test starts the
 * loopback API, grants storage permissions, and takes the shared DBHelper and the app folder
 * before opening screens with GalleryTest's helpers. Downloads and shares end in a chooser, whose
 * inner intent is checked for a content URI from the app's FileProvider.
 */
package com.brivinex.borderlightwallpaper;

import static com.brivinex.borderlightwallpaper.GalleryTest.await;
import static com.brivinex.borderlightwallpaper.GalleryTest.count;
import static com.brivinex.borderlightwallpaper.GalleryTest.intent;
import static com.brivinex.borderlightwallpaper.GalleryTest.next;
import static com.brivinex.borderlightwallpaper.GalleryTest.open;
import static com.brivinex.borderlightwallpaper.GalleryTest.row;
import static com.brivinex.borderlightwallpaper.GalleryTest.wallpaper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.ui.activity.DownloadedActivity;
import com.brivinex.borderlightwallpaper.ui.activity.FavoriteActivity;
import com.brivinex.borderlightwallpaper.ui.activity.HomeActivity;
import com.brivinex.borderlightwallpaper.ui.activity.OfflinePreviewActivity;
import com.brivinex.borderlightwallpaper.ui.activity.WallpaperPreviewActivity;
import com.brivinex.borderlightwallpaper.utilities.DBHelper;
import com.brivinex.borderlightwallpaper.utilities.DatabaseUtilities;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperTest {
    private DBHelper db;
    private File dir;

    @Before
    public void setUp() throws Exception {
        Api.start();
        // Granting both storage permissions up front lets the download and file code run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = BaseApplication.getDbHelper();
        dir = StringUtilities.getAppDir(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until the download button has a click listener. The preview sets its buttons up only
     * after the image loads, as the failure test shows.
     */
    private static WallpaperPreviewActivity preview(Wallpaper w) {
        WallpaperPreviewActivity p = open(WallpaperPreviewActivity.class, intent(WallpaperPreviewActivity.class).putExtra("wallpaper", w));
        Api.await(() -> p.findViewById(R.id.viewDownloadText).hasOnClickListeners());
        return p;
    }

    /** Lets the clock run too: downloads start 300 ms after their dialog shows. */
    private static Intent chooser(Activity a) {
        // Each poll moves the main looper's clock 100 ms, so the delayed download start runs
        // within a few polls. Api.await alone idles without moving the clock.
        Api.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the target intent wrapped inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertProviderUri(Uri uri, String name) {
        // The URI must use the app's FileProvider authority, with the file name as its last path
        // segment.
        assertEquals("content://com.brivinex.borderlightwallpaper.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + name));
    }

    @Test
    public void favouritesToggleOnPreviewAndStripAndList() {
        // Wallpaper 4 is marked from its preview. Row 0 of the home latest strip is wallpaper 20,
        // marked from the strip's heart.
        View heart = preview(wallpaper(4, true)).findViewById(R.id.viewFavoriteImage);
        heart.performClick();
        assertTrue(db.isFavorite(4));
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        View strip = row(await(home, R.id.viewLatestWallpaperListView, 10), 0).findViewById(R.id.ivIsFavorite);
        strip.performClick();
        assertTrue(db.isFavorite(20));
        // Calls the navigation handler directly with the favourites menu item instead of opening
        // the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.viewNavigationLayout)).getMenu().findItem(R.id.nav_favorite));
        FavoriteActivity fav = open(FavoriteActivity.class, next(home));
        // Both favourites are listed, so the empty-state layout stays hidden.
        assertEquals(2, count(fav.findViewById(R.id.listWallpaper)));
        assertEquals(View.GONE, fav.findViewById(R.id.viewBuyStickerLayout).getVisibility());

        // Clicking the same two hearts again removes both favourites. A freshly opened list is
        // then empty and shows the empty-state layout.
        heart.performClick();
        strip.performClick();
        assertFalse(db.isFavorite(4) || db.isFavorite(20));
        fav = open(FavoriteActivity.class, intent(FavoriteActivity.class));
        assertEquals(0, count(fav.findViewById(R.id.listWallpaper)));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.viewBuyStickerLayout).getVisibility());
    }

    @Test
    public void downloadSavesFileThenSetAsOpensChooser() throws Exception {
        // The button reads "Download" until the file exists and "Set as" after that. The download
        // is saved as the wallpaper's id plus ".png" in the app folder.
        WallpaperPreviewActivity p = preview(wallpaper(2, false));
        TextView button = p.findViewById(R.id.viewDownloadText);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        File file = new File(dir, "2.png");
        Api.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Set as".contentEquals(button.getText());
        });
        // A non-empty file shows that the image bytes were written, not just an empty file
        // created.
        assertTrue(file.length() > 0);
        button.performClick();
        Intent target = chooser(p);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        assertProviderUri(target.getData(), "2.png");
    }

    @Test
    public void shareDownloadsFirstWhenMissing() {
        // Sharing a wallpaper that has not been downloaded downloads it first, then shares it with
        // ACTION_SEND. The download button also switches to "Set as".
        WallpaperPreviewActivity p = preview(wallpaper(5, false));
        p.findViewById(R.id.viewShareWallpaperImage).performClick();
        Intent target = chooser(p);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertProviderUri(target.getParcelableExtra(Intent.EXTRA_STREAM), "5.png");
        assertTrue(new File(dir, "5.png").exists());
        assertEquals("Set as", ((TextView) p.findViewById(R.id.viewDownloadText)).getText().toString());
    }

    @Test
    public void downloadedWallpapersOnHomeAndTheirScreen() throws Exception {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        assertEquals(View.GONE, home.findViewById(R.id.viewDownloadLayout).getVisibility());
        // Only the two PNG files are listed. notes.txt is ignored, and it is still the single file
        // left in the folder after both deletes.
        for (String name : new String[]{"7.png", "8.png", "notes.txt"}) Files.write(new File(dir, name).toPath(), new byte[]{1, 2});
        home = open(HomeActivity.class, intent(HomeActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewDownloadLayout).getVisibility());
        assertEquals(2, count(home.findViewById(R.id.viewDownloadWallpaperListView)));

        home.findViewById(R.id.viewDownloadMoreText).performClick();
        DownloadedActivity d = open(DownloadedActivity.class, next(home));
        RecyclerView rv = d.findViewById(R.id.listWallpaper);
        assertEquals(2, count(rv));
        assertEquals(View.GONE, d.findViewById(R.id.viewBuyStickerLayout).getVisibility());
        // Clicking a wallpaper opens the offline preview with the file's path in the "wallpaper"
        // extra. That file lies in the app folder.
        row(rv, 0).findViewById(R.id.viewWallpaper).performClick();
        Intent offline = next(d);
        assertEquals(OfflinePreviewActivity.class.getName(), offline.getComponent().getClassName());
        File first = new File(offline.getStringExtra("wallpaper"));
        assertEquals(dir, first.getParentFile());
        open(OfflinePreviewActivity.class, offline);
        row(rv, 0).findViewById(R.id.ivIsShare).performClick();
        assertProviderUri(chooser(d).getParcelableExtra(Intent.EXTRA_STREAM), first.getName());

        // Each confirmed delete of row 0 removes one file and one row, so the count goes from 2 to
        // 1 and then to 0.
        for (int left = 1; left >= 0; left--) {
            row(rv, 0).findViewById(R.id.ivIsDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, count(rv));
        }
        assertFalse(first.exists());
        assertEquals(1, dir.list().length);
        assertEquals(View.VISIBLE, d.findViewById(R.id.viewBuyStickerLayout).getVisibility());
        // A newly opened screen with no files must also show the empty-state layout.
        d = open(DownloadedActivity.class, intent(DownloadedActivity.class));
        assertEquals(View.VISIBLE, d.findViewById(R.id.viewBuyStickerLayout).getVisibility());
    }

    @Test
    public void favouriteRoundTripKeepsEveryField() {
        // Wallpaper 3 is premium and wallpaper 6 is free. Comparing their Gson JSON with what the
        // list passes on checks every field, the premium flag included, after the database round
        // trip.
        Wallpaper premium = wallpaper(3, true), free = wallpaper(6, false);
        db.addFavorite(premium);
        db.addFavorite(free);
        FavoriteActivity fav = open(FavoriteActivity.class, intent(FavoriteActivity.class));
        RecyclerView rv = fav.findViewById(R.id.listWallpaper);
        for (Wallpaper w : new Wallpaper[]{premium, free}) {
            // The indices assume that rows appear in the order the favourites were added.
            row(rv, w == premium ? 0 : 1).findViewById(R.id.viewWallpaper).performClick();
            Wallpaper stored = (Wallpaper) shadowOf(fav).getNextStartedActivity().getSerializableExtra("wallpaper");
            assertEquals(new Gson().toJson(w), new Gson().toJson(stored));
        }
        DatabaseUtilities schema = new DatabaseUtilities(fav);
        schema.onUpgrade(schema.getWritableDatabase(), 1, 2); // starts the table again, empty
        // After the upgrade the old favourite is gone, and the table still accepts new rows.
        assertFalse(db.isFavorite(3));
        db.addFavorite(premium);
        assertTrue(db.isFavorite(3));
    }

    @Test
    public void previewButtonsStayDeadWhenTheImageFails() {
        Wallpaper w = wallpaper(2, false);
        // The stub has no image 999.png, so the image load fails and the preview shows "Something
        // went wrong".
        w.setImage(w.getImage().replace("2.png", "999.png"));
        WallpaperPreviewActivity p = open(WallpaperPreviewActivity.class, intent(WallpaperPreviewActivity.class).putExtra("wallpaper", w));
        Api.await(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, p.findViewById(R.id.viewProgress).getVisibility());
        // Clicking favourite, download and share after the failure must have no effect: no
        // favourite saved, no dialog shown and no activity started.
        for (int id : new int[]{R.id.viewFavoriteImage, R.id.viewDownloadText, R.id.viewShareWallpaperImage}) p.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(db.isFavorite(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
