/*
 * Runs a redraw loop on the main thread. Becoming visible or a surface change calls drawFrame,
 * which draws one frame and, while visible, posts itself again 16 ms later. Each frame, draw
 * rebuilds the picture from PreferenceUtilities, and it reloads the background image only when
 * none has been loaded or an import has flagged a new one. Gradient rotation, the loaded bitmap
 * and the last font name stay in the engine between frames. Hiding or destroying the surface stops
 * the loop by clearing visible and removing the queued frame.
 */
package com.brivinex.borderlightwallpaper.service;

import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.brivinex.borderlightwallpaper.utilities.ImageProvider;
import com.brivinex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;

/**
 * The border light live wallpaper. While visible, its engine redraws about 60 times a second from
 * what the settings screens saved, read again on every frame, so a change shows at once.
 */
public class EdgeWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new EdgeEngine();
    }

    public class EdgeEngine extends Engine {
        /**
         * Bound to the main looper, so every queued frame runs on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = this::drawFrame;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean visible;
        /**
         * Gradient angle in degrees, advanced on every draw and wrapped by % 360.
         */
        private float rotation;
        private Bitmap background;
        /**
         * Kept apart from background != null so that an image which came back null is not fetched
         * again on every frame.
         */
        private boolean backgroundLoaded;
        /**
         * Font last applied to textPaint. It starts null, so the first frame with text always sets
         * a typeface; after that a Typeface is made only when the saved font changes.
         */
        private String fontName;

        EdgeEngine() {
            borderPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // With visible false, a later drawFrame call still draws once but no longer reposts.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        private void drawFrame() {
            // Drops any frame already queued, so calls from onVisibilityChanged and
            // onSurfaceChanged while the loop runs do not start a second chain of posts.
            handler.removeCallbacks(drawRunner);
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null, for example while the surface is not ready. That frame
            // is skipped, but the loop still reschedules if visible.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            if (visible) {
                // The 16 ms is a delay after each draw, so slow frames lower the rate below 60 a
                // second.
                handler.postDelayed(drawRunner, 16);
            }
        }

        /**
         * Draws one frame (background, border, text) and turns the gradient by one step. The lock
         * screen's width, opacity and desaturation apply while the keyguard is locked.
         */
        public void draw(Canvas canvas) {
            // Fetched per frame, so a value saved on a settings screen shows on the next frame.
            // initPreference rebinds the shared instance to this service each time.
            PreferenceUtilities preferences = PreferenceUtilities.getInstance().initPreference(EdgeWallpaperService.this);
            // Chooses between the Lock and Home settings below. It is checked every frame, so the
            // look switches as the keyguard locks or unlocks.
            boolean locked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
            float density = getResources().getDisplayMetrics().density;
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            canvas.drawColor(Color.BLACK);
            if (preferences.isBackgroundEnable("BackgroundEnable")) {
                // BackgroundNew is set by each import, so the new image replaces the loaded one.
                if (!backgroundLoaded || preferences.isBackgroundNew("BackgroundNew")) {
                    background = new ImageProvider().getImage(EdgeWallpaperService.this);
                    backgroundLoaded = true;
                    preferences.saveBackgroundNew("BackgroundNew", false);
                }
                if (background != null) {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Desaturation is 0 to 100 percent: 30 gives saturation 0.7, and 100 gives 0,
                    // a grey image.
                    colorMatrix.setSaturation(1 - preferences.getInt(locked ? "BackgroundLockDesaturation" : "BackgroundHomeDesaturation") / 100f);
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    // Percent to alpha with integer maths: 100 gives 255, and 50 gives 12750 / 100
                    // = 127.
                    imagePaint.setAlpha(preferences.getInt(locked ? "BackgroundLockOpacity" : "BackgroundHomeOpacity") * 255 / 100);
                    // The null source rect takes the whole bitmap and stretches it to the canvas
                    // without keeping its aspect ratio.
                    canvas.drawBitmap(background, null, new Rect(0, 0, width, height), imagePaint);
                }
            }

            // Settings are in dp and scaled to pixels. The default 10 at density 3 is a 30 px
            // stroke, so inset is 15 and the stroke's outer edge meets the screen edge.
            float size = preferences.getInt(locked ? "Border_Size_Lock" : "Border_Size_Home") * density;
            float top = preferences.getInt("Border_Top_Radius") * density;
            float bottom = preferences.getInt("Border_Bottom_Radius") * density;
            float inset = size / 2;
            // The stroke runs along the middle of the border, half its width in from the edges.
            Path border = new Path();
            // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so the first four values round the top and the last four the bottom.
            border.addRoundRect(new RectF(inset, inset, width - inset, height - inset),
                    new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
            float notchWidth = preferences.getInt("Notch_Width") * density;
            float notchHeight = preferences.getInt("Notch_Height") * density;
            // Both must be positive; the default 0 for either means no notch.
            if (notchWidth > 0 && notchHeight > 0) {
                // The top edge bends down around the notch, centred at the top of the screen.
                float r = notchHeight / 2;
                Path notch = new Path();
                // Starts at -size, above the screen, so it removes the top edge over its whole
                // width. It reaches inset past the notch at each side and below it so the stroke
                // clears the notch: width 1080, notch 200 px and inset 15 give left 425 and right
                // 655.
                notch.addRoundRect(new RectF((width - notchWidth) / 2 - inset, -size, (width + notchWidth) / 2 + inset, notchHeight + inset),
                        new float[]{0, 0, 0, 0, r, r, r, r}, Path.Direction.CW);
                // DIFFERENCE leaves the outline with the notch cut out, so the stroke follows the
                // notch's sides and bottom.
                border.op(notch, Path.Op.DIFFERENCE);
            }
            int color = preferences.getBorderColor_1("Color_1");
            // With null positions the seven colours spread evenly round the centre. Color_1 is
            // repeated last so the sweep joins without a seam.
            SweepGradient gradient = new SweepGradient(width / 2f, height / 2f, new int[]{color,
                    preferences.getBorderColor_2("Color_2"), preferences.getBorderColor_3("Color_3"),
                    preferences.getBorderColor_4("Color_4"), preferences.getBorderColor_5("Color_5"),
                    preferences.getBorderColor_6("Color_6"), color}, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, width / 2f, height / 2f);
            gradient.setLocalMatrix(matrix);
            borderPaint.setShader(gradient);
            borderPaint.setStrokeWidth(size);
            // Paint draws a stroke width of 0 as a one-pixel hairline, so nothing is drawn
            // instead.
            if (size > 0) {
                canvas.drawPath(border, borderPaint);
            }
            // Speed is in tenths of a degree per frame: the default 30 turns 3 degrees, a full
            // turn every 120 frames, about two seconds.
            rotation = (rotation + preferences.getInt("Animation_Speed") / 10f) % 360;

            String text = preferences.getString("Text");
            if (!text.isEmpty()) {
                String font = preferences.getString("Font");
                if (!font.equals(fontName)) {
                    fontName = font;
                    // An empty Font means none has been picked and uses the default typeface.
                    textPaint.setTypeface(font.isEmpty() ? Typeface.DEFAULT : StringUtilities.getTypeFace(EdgeWallpaperService.this, font));
                }
                textPaint.setTextSize(32 * density);
                // With centre alignment x is the middle of the text, but y is its baseline, so the
                // text sits just above the screen's centre line.
                canvas.drawText(text, width / 2f, height / 2f, textPaint);
            }
        }
    }
}
