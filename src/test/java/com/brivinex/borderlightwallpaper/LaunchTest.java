/*
 * Starts the launcher screen and checks that it finishes itself and starts HomeActivity. By then
 * the application instance and its database helper must exist. Home is then built from the
 * captured intent and must load both its latest and premium strips from the loopback API, with ten
 * items in the latest strip.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.base.BaseApplication;
import com.brivinex.borderlightwallpaper.ui.activity.HomeActivity;
import com.brivinex.borderlightwallpaper.ui.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    @Test
    public void launcherOpensHomeWithItsStrips() {
        // The launcher finishes during setup, so isFinishing is already true when the activity is
        // returned.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseApplication.getInstance() != null && BaseApplication.getDbHelper() != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView latest = home.findViewById(R.id.viewLatestWallpaperListView);
        RecyclerView premium = home.findViewById(R.id.viewPremiumWallpaperListView);
        // Waits until both strips have data before checking the exact count, so an early partial
        // count cannot fail the test.
        Api.await(() -> latest.getAdapter().getItemCount() > 0 && premium.getAdapter().getItemCount() > 0);
        assertEquals(10, latest.getAdapter().getItemCount());
    }
}
