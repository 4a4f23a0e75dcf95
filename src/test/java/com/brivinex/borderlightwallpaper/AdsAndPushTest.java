/*
 * Robolectric tests for the push notification, the interstitial pacing and the app-open ad. Each
 * test drives the main looper by hand through idle and toggles MobileAds.setTestFill to decide
 * whether the next ad load gets an ad. It checks the results through Robolectric shadows: posted
 * notifications, the latest Dialog and activities started. Ad state carries from step to step
 * inside a test, so the order of calls and idles is part of what each test checks.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.brivinex.borderlightwallpaper.ads.AdMobAppOpen;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.notification.FirebaseMessageService;
import com.brivinex.borderlightwallpaper.ui.activity.FeedBackActivity;
import com.brivinex.borderlightwallpaper.ui.activity.HomeActivity;
import com.brivinex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.brivinex.borderlightwallpaper.ui.dialog.LoadingDialog;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {
    @After
    public void fillOff() {
        MobileAds.setTestFill(false);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted ad callbacks finish before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void close(Dialog ad) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the ad's close control by its visible text and clicks it; get(0) throws if no view
        // has that text.
        ad.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void pushMessageNotifiesAndOpensLauncher() {
        Intent message = new Intent().putExtra("title", "New wallpapers").putExtra("body", "Fresh picks");
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class, message).create().get();
        // Delivered by calling onStartCommand directly, so the title and body extras of this
        // intent are what the notification must show.
        service.onStartCommand(message, 0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("New wallpapers", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh picks", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        // A tap must open an activity through an immutable PendingIntent.
        assertTrue(shadowOf(n.contentIntent).isActivity() && shadowOf(n.contentIntent).isImmutable());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void interstitialShowsEveryThirdCall() throws Exception {
        Api.reset(AdMobInterstitial.class, "adMobInterstitial");
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        AdMobInterstitial ads = AdMobInterstitial.getInstance();
        int[] done = {0};
        // Each run asks for an interstitial before the increment, so done counts how many
        // continuations have run.
        Runnable call = () -> ads.showAdWithInterval(activity, () -> done[0]++);

        call.run();
        idle();
        call.run();
        idle();
        // The first two calls of a cycle pass straight through without any dialog.
        assertEquals(2, done[0]);
        assertNull(ShadowDialog.getLatestDialog());
        call.run(); // nothing preloaded (FAILED): loads on the spot behind the dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(2, done[0]);
        MobileAds.setTestFill(true); // the on-the-spot load already got no fill; the preload it queues fills
        idle();
        // Once the load resolves, the loading dialog closes and the held continuation runs,
        // bringing done to 3.
        assertFalse(loading.isShowing());
        assertEquals(3, done[0]);

        call.run();
        call.run();
        assertEquals(5, done[0]);
        // Calls four and five pass through again, with no new dialog.
        assertSame(loading, ShadowDialog.getLatestDialog());
        call.run(); // the preloaded ad
        Dialog ad = ShadowDialog.getLatestDialog();
        // The sixth call shows the preloaded ad in its own dialog and holds the continuation until
        // the ad closes.
        assertTrue(ad != loading && ad.isShowing());
        assertEquals(5, done[0]);
        // Off before closing, so the reload that follows Close gets no fill.
        MobileAds.setTestFill(false);
        close(ad);
        assertEquals(6, done[0]);

        call.run(); // FAILED: queues a preload, now LOADING
        call.run();
        call.run(); // third while LOADING: goes on at once and restarts the count
        assertEquals(9, done[0]);
        idle();
        // After the restart this is the first call of a new cycle, so it passes straight through
        // and shows no new dialog.
        call.run();
        assertEquals(10, done[0]);
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    private static Dialog backAndForth(ActivityController<HomeActivity> home) {
        // Sends the app to the background, lets a second of looper time pass and brings it back,
        // which is when an app-open ad is expected.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void appOpenAdShowsWhenAppReturns() throws Exception {
        Api.start();
        // Sets up ProcessLifecycleOwner, which reports the app moving between background and
        // foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Api.reset(AdMobAppOpen.class, "adMobAppOpen");
        MobileAds.setTestFill(true);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // LauncherActivity hands over to HomeActivity, so the test builds the next activity from
        // the intent the launcher started.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        launcher.pause().stop().destroy();
        idle();
        // No app-open ad on the first launch, only on a return.
        assertNull(ShadowDialog.getLatestDialog());

        Dialog ad = backAndForth(home);
        // With fill on, returning to the foreground shows the ad.
        assertTrue(ad != null && ad.isShowing());
        MobileAds.setTestFill(false); // the reload after Close gets no fill
        close(ad);
        assertFalse(ad.isShowing());
        // With no fill after Close, the next return shows nothing new: the latest dialog is still
        // the closed one.
        assertSame(ad, backAndForth(home));
        assertFalse(ad.isShowing());
        home.pause().stop().destroy();

        MobileAds.setTestFill(true); // an ad held with no activity to show it on is dropped and replaced
        AdMobAppOpen appOpen = AdMobAppOpen.init();
        // No activity is in the foreground now, and this call and the idle leave an ad held in
        // mAppOpenAd.
        appOpen.show(null);
        idle();
        Object held = held(appOpen);
        int[] done = {0};
        // The continuation still runs once even though nothing can be shown.
        appOpen.show(() -> done[0]++);
        idle();
        assertEquals(1, done[0]);
        assertTrue(held != null && held(appOpen) != null && held(appOpen) != held);
    }

    private static Object held(AdMobAppOpen appOpen) throws Exception {
        // Reads the private mAppOpenAd field by reflection to tell whether an ad is held, and
        // which one.
        Field f = AdMobAppOpen.class.getDeclaredField("mAppOpenAd");
        f.setAccessible(true);
        return f.get(appOpen);
    }
}
