/*
 * Renders the live-wallpaper engine into 400 x 800 bitmaps and checks single pixels against the
 * border, notch, background and text settings stored in the "border_light" preferences. The tests
 * change the preferences between frames on the same engine and expect the next draw to reflect
 * them. The lock-screen border width is reached by setting the keyguard as locked.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeWallpaperTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own engine from a
     * newly set-up service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("border_light", Context.MODE_PRIVATE);
    private final EdgeWallpaperService.EdgeEngine engine = (EdgeWallpaperService.EdgeEngine)
            Robolectric.setupService(EdgeWallpaperService.class).onCreateEngine();

    /**
     * Draws one frame through the engine onto a fresh 400 x 800 ARGB bitmap.
     */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a 20 x 40 solid-colour PNG to files/bg.png, the path the background settings screen
     * writes the picked image to.
     */
    private void writeBackground(int color) throws Exception {
        Bitmap image = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "bg.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawsTheBorderInTheSavedColourWidthAndNotch() {
        // The home border is 10 px and the lock border 40 px. All six colours are green, so every
        // point of the border should be green.
        SharedPreferences.Editor edit = prefs.edit().putInt("Border_Size_Home", 10).putInt("Border_Size_Lock", 40);
        for (int i = 1; i <= 6; i++) edit.putInt("Color_" + i, Color.GREEN);
        edit.commit();

        Bitmap home = frame();
        // Points 2 to 3 px from each edge lie inside the 10 px home border. (25, 400) lies past it
        // and must stay black while the screen is unlocked.
        assertEquals(Color.GREEN, home.getPixel(2, 400));
        assertEquals(Color.GREEN, home.getPixel(397, 400));
        assertEquals(Color.GREEN, home.getPixel(200, 2));
        assertEquals(Color.GREEN, home.getPixel(200, 797));
        assertEquals(Color.BLACK, home.getPixel(200, 400));
        assertEquals(Color.BLACK, home.getPixel(25, 400));

        // With the keyguard locked, the 40 px lock width applies, so (25, 400) falls inside the
        // border.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertEquals(Color.GREEN, frame().getPixel(25, 400));

        // still locked (40 px): the notch edge runs at y 50..90 below a black cut-out
        prefs.edit().putInt("Notch_Width", 100).putInt("Notch_Height", 50).commit();
        Bitmap notch = frame();
        // (200, 5) and (200, 30) lie inside the black notch cut-out, (200, 70) lies on the notch's
        // border edge, and (100, 20), further left, is still top border.
        assertEquals(Color.BLACK, notch.getPixel(200, 5));
        assertEquals(Color.BLACK, notch.getPixel(200, 30));
        assertEquals(Color.GREEN, notch.getPixel(200, 70));
        assertEquals(Color.GREEN, notch.getPixel(100, 20));
    }

    @Test
    public void drawsTheBackgroundImageAndTheText() throws Exception {
        writeBackground(Color.RED);
        // BackgroundNew set to true makes the next frame load bg.png. Setting it again after the
        // blue file is written makes the blue image replace the red one.
        prefs.edit().putBoolean("BackgroundEnable", true).putBoolean("BackgroundNew", true).commit();
        assertEquals(Color.RED, frame().getPixel(200, 400));

        writeBackground(Color.BLUE);
        prefs.edit().putBoolean("BackgroundNew", true).commit();
        assertEquals(Color.BLUE, frame().getPixel(200, 400));

        // With the background off, the text is drawn in white in the chosen asset font.
        prefs.edit().putBoolean("BackgroundEnable", false).putString("Text", "BORDER").putString("Font", "DejaVuSerif.ttf").commit();
        Bitmap text = frame();
        int white = 0;
        // More than 20 white pixels in the band x 100..299 by y 370..399 shows that glyphs were
        // drawn near the centre, without relying on exact font rendering.
        for (int x = 100; x < 300; x++) {
            for (int y = 370; y < 400; y++) {
                if (text.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue(white > 20);
    }
}
