/*
 * Drives the border-light settings screens under Robolectric and checks that each colour picker,
 * slider, switch, text field and font row writes its value into the "border_light" shared
 * preferences. A screen built again afterwards must show those saved values. The Next button must
 * chain the border, notch, background and text screens in that order, and the preview button must
 * ask the system to change the live wallpaper to EdgeWallpaperService. The background test runs a
 * real PNG through the image-pick result and decodes the copy the activity writes to files/bg.png.
 * Every assertion reads the preferences straight from the application, so it sees what the
 * activity committed.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.service.EdgeWallpaperService;
import com.brivinex.borderlightwallpaper.ui.activity.BackgroundSettingActivity;
import com.brivinex.borderlightwallpaper.ui.activity.BorderLightActivity;
import com.brivinex.borderlightwallpaper.ui.activity.NotchSettingActivity;
import com.brivinex.borderlightwallpaper.ui.activity.TextSettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BorderLightTest {
    /**
     * SWATCHES[i] is saved under "Color_" + (i + 1), so the first swatch maps to Color_1.
     */
    private static final int[] SWATCHES = {R.id.viewColorImage_1, R.id.viewColorImage_2, R.id.viewColorImage_3,
            R.id.viewColorImage_4, R.id.viewColorImage_5, R.id.viewColorImage_6};
    /**
     * SLIDERS and SLIDER_KEYS are parallel arrays: the slider at index i must save its progress
     * under the key at the same index.
     */
    private static final int[] SLIDERS = {R.id.viewBorderSpeedSeekBar, R.id.viewBorderSizeHomeSeekBar,
            R.id.viewBorderSizeLockSeekBar, R.id.viewBorderTopRadiusSeekBar, R.id.viewBorderBottomRadiusSeekBar};
    private static final String[] SLIDER_KEYS = {"Animation_Speed", "Border_Size_Home", "Border_Size_Lock",
            "Border_Top_Radius", "Border_Bottom_Radius"};

    /**
     * Opens the same preferences file the screens write, with mode 0 (MODE_PRIVATE), so the test
     * reads committed values directly.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("border_light", 0);
    }

    /**
     * Throws ClassCastException unless the view's background is a ColorDrawable. The swatches and
     * the picker cells are therefore expected to be plain colour fills.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Clicks a swatch and returns the content view of the newest dialog. The isShowing check fails
     * at once if the click opened nothing and the latest dialog is an older, dismissed one.
     */
    private static ViewGroup picker(Activity activity, int swatch) {
        activity.findViewById(swatch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (ViewGroup) shadowOf(dialog).getView();
    }

    /**
     * The new activity is built from the captured intent itself, so any extras the source screen
     * put on it reach the next screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> to) {
        from.findViewById(R.id.viewNextLayout).performClick();
        // The wait allows for a start that is posted to the main looper rather than made inside
        // the click.
        Api.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * idleFor also moves the main looper's clock ahead by one second, so delayed posts run too. A
     * plain idle() runs only what is already due.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void borderColoursAndSlidersAreSavedAndPreviewOpensTheWallpaper() {
        BorderLightActivity activity = Robolectric.buildActivity(BorderLightActivity.class).setup().get();
        // Swatch i picks child 2 * i + 1 of the picker's second child, for example child 1 for i =
        // 0 and child 11 for i = 5. Each of the six swatches therefore gets a different colour
        // cell.
        for (int i = 0; i < 6; i++) {
            ViewGroup picker = picker(activity, SWATCHES[i]);
            View swatch = ((ViewGroup) picker.getChildAt(1)).getChildAt(2 * i + 1);
            swatch.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs any work the confirm posted, so the saved preference and the swatch background
            // are up to date before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(color(swatch), prefs().getInt("Color_" + (i + 1), 0));
            assertEquals(color(swatch), color(activity.findViewById(SWATCHES[i])));
            // the picker reopens on the colour just picked
            assertEquals(color(swatch), color(picker(activity, SWATCHES[i]).getChildAt(0)));
            // Dismissing here makes the next pass's isShowing check test the dialog that pass
            // opens.
            ShadowDialog.getLatestDialog().dismiss();
        }
        for (int i = 0; i < SLIDERS.length; i++) {
            ((SeekBar) activity.findViewById(SLIDERS[i])).setProgress(11 + i);
            assertEquals(11 + i, prefs().getInt(SLIDER_KEYS[i], -1));
        }

        // A fresh instance has no in-memory state from the first one, so its slider positions can
        // only come from the saved preferences.
        BorderLightActivity again = Robolectric.buildActivity(BorderLightActivity.class).setup().get();
        for (int i = 0; i < SLIDERS.length; i++) {
            assertEquals(11 + i, ((SeekBar) again.findViewById(SLIDERS[i])).getProgress());
        }
        assertEquals(prefs().getInt("Color_3", 0), color(again.findViewById(R.id.viewColorImage_3)));

        // The preview intent must name EdgeWallpaperService as the live-wallpaper component to
        // change to.
        again.findViewById(R.id.viewPreviewLayout).performClick();
        Intent preview = shadowOf(again).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(again, EdgeWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void nextLeadsThroughNotchAndBackgroundToText() {
        BorderLightActivity border = Robolectric.buildActivity(BorderLightActivity.class).setup().get();
        NotchSettingActivity notch = next(border, NotchSettingActivity.class);
        ((SeekBar) notch.findViewById(R.id.viewNotchWidthSeekBar)).setProgress(42);
        ((SeekBar) notch.findViewById(R.id.viewNotchHeightSeekBar)).setProgress(17);
        assertEquals(42, prefs().getInt("Notch_Width", -1));
        assertEquals(17, prefs().getInt("Notch_Height", -1));
        // The background screen's Next must lead to the text screen.
        next(next(notch, BackgroundSettingActivity.class), TextSettingActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundSwitchImportsThePickedImage() throws Exception {
        BackgroundSettingActivity activity = Robolectric.buildActivity(BackgroundSettingActivity.class).setup().get();
        SwitchButton switchButton = activity.findViewById(R.id.viewBackgroundSwitchButton);
        View imageSettings = activity.findViewById(R.id.viewBackgroundImageLayout);
        // bg.png in the files folder is where an imported image lands. A cancelled pick must leave
        // no file there.
        File bg = new File(activity.getFilesDir(), "bg.png");
        assertEquals(View.GONE, imageSettings.getVisibility());

        // Switching on starts an image pick. A cancelled result must turn the switch back off and
        // keep the image settings hidden.
        switchButton.toggle();
        settle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(switchButton.isChecked());
        assertEquals(View.GONE, imageSettings.getVisibility());
        assertFalse(bg.exists());

        // A 20 x 30 solid blue PNG in the cache folder stands in for the file the user picks.
        File png = new File(activity.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        switchButton.toggle();
        settle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        Intent inner = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        // Delivering a file Uri must leave the switch on, show the image settings, set both
        // background flags and write bg.png.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(switchButton.isChecked());
        assertEquals(View.VISIBLE, imageSettings.getVisibility());
        assertTrue(prefs().getBoolean("BackgroundEnable", false));
        assertTrue(prefs().getBoolean("BackgroundNew", false));
        Bitmap saved = BitmapFactory.decodeFile(bg.getPath());
        // A width of 20 and a blue pixel at the centre (10, 15) show that the picked image itself
        // was copied.
        assertEquals(20, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(10, 15));

        int[] sliders = {R.id.viewBackgroundHomeOpacitySeekBar, R.id.viewBackgroundLockOpacitySeekBar,
                R.id.viewBackgroundHomeDesaturatioSeekBar, R.id.viewBackgroundLockDesaturatioSeekBar};
        String[] keys = {"BackgroundHomeOpacity", "BackgroundLockOpacity", "BackgroundHomeDesaturation", "BackgroundLockDesaturation"};
        // Each of the four background sliders is given a distinct value from 21 to 24 and must
        // save it under its own key.
        for (int i = 0; i < 4; i++) {
            ((SeekBar) activity.findViewById(sliders[i])).setProgress(21 + i);
            assertEquals(21 + i, prefs().getInt(keys[i], -1));
        }
    }

    @Test
    public void textScreenListsTheFontsAndSavesTextAndFont() throws Exception {
        TextSettingActivity activity = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
        // The fonts asset folder must hold three entries, and the font list shows one row for
        // each.
        List<String> fonts = Arrays.asList(activity.getAssets().list("fonts"));
        RecyclerView list = activity.findViewById(R.id.viewFontListView);
        assertEquals(3, fonts.size());
        assertEquals(fonts.size(), list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.viewText)).setText("Glow");
        assertEquals("Glow", prefs().getString("Text", null));
        // Clicking the third row saves that asset's file name under "Font". The row's view holder
        // exists because setup has already laid out the list.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(fonts.get(2), prefs().getString("Font", null));

        // The text field on a new instance must be filled from the saved preference.
        TextSettingActivity again = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
        assertEquals("Glow", ((EditText) again.findViewById(R.id.viewText)).getText().toString());
    }
}
