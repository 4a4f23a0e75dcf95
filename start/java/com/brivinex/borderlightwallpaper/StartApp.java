/*
 * A JUnit entry point that boots the app inside Robolectric. It follows the launch intent from the
 * launcher activity to the activity that one starts, polls the main looper until both wallpaper
 * lists have items or a deadline passes, then reports the screen's state and renders it to a PNG.
 * The server is started first and its URLs go into system properties before any activity is
 * created.
 */
package com.brivinex.borderlightwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.wallpaperapi.WallpaperApiServer;

/**
 * The app's start on this machine, where Robolectric is the device: serves the wallpaper API
 * replacement on loopback and points the app at it, starts the application and the manifest's
 * launcher activity as Android does, waits for the home screen to load, prints what it shows and
 * saves a picture of it to target/home.png. Run by the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port, and baseUrl reports the one actually bound.
        WallpaperApiServer server = WallpaperApiServer.start(0);
        System.setProperty("wallpaper.api.url", server.baseUrl());
        System.setProperty("share.image.url", server.baseUrl() + "images/1.png");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets up this provider before any activity is built, so the ProcessLifecycleOwner
        // initializer has run when the activities are created.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric only records the intent the launcher starts, so the next activity is built
        // by hand from that intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        RecyclerView latest = home.findViewById(R.id.viewLatestWallpaperListView);
        RecyclerView premium = home.findViewById(R.id.viewPremiumWallpaperListView);
        // Fifteen-second deadline. If it passes, the output below simply reports whatever counts
        // the lists have.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && (latest.getAdapter().getItemCount() == 0 || premium.getAdapter().getItemCount() == 0)) {
            // Idling runs results that background threads posted to the main thread, and sleeping
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // a little longer for the thumbnails
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("Started " + launch.getComponent().getShortClassName() + " -> " + next.getComponent().getShortClassName()
                + " against " + server.baseUrl());
        System.out.println("Title: " + ((Toolbar) home.findViewById(R.id.viewToolBarLayout)).getTitle());
        System.out.println("Latest: " + latest.getAdapter().getItemCount() + " wallpapers");
        System.out.println("Premium: " + premium.getAdapter().getItemCount() + " wallpapers");
        System.out.println("Downloaded strip shown: " + (home.findViewById(R.id.viewDownloadLayout).getVisibility() == View.VISIBLE));
        System.out.println("Buttons: " + ((TextView) home.findViewById(R.id.viewImageWallpaper)).getText()
                + ", " + ((TextView) home.findViewById(R.id.viewBorderLightImage)).getText());

        View root = home.getWindow().getDecorView();
        // Sized from the decor view's laid-out dimensions. GraphicsMode NATIVE on the class makes
        // draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This is a relative path, so the target directory must already exist under the working
        // directory or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/home.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        // Reached only when everything above succeeds. An earlier exception leaves the server
        // running until the JVM exits, since its threads are daemons.
        server.stop();
    }
}
