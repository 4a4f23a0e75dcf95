/*
 * Robolectric tests that drive HomeActivity through its navigation drawer and check what each menu
 * item leads to: feedback validation and the mailto intent, the privacy policy screen, the rating
 * dialog, sharing the app with a cached or downloaded image, and the no-internet dialog. Most
 * tests call pick, which builds the home activity on first use and returns whatever activity the
 * chosen item started. A null result means the item showed a dialog instead, which the test then
 * fetches through ShadowDialog. Background work is awaited by idling the main looper and polling
 * with Api.await.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.ui.activity.FeedBackActivity;
import com.brivinex.borderlightwallpaper.ui.activity.HomeActivity;
import com.brivinex.borderlightwallpaper.ui.activity.PrivacyPolicyActivity;
import com.brivinex.borderlightwallpaper.ui.dialog.NoInternetDialog;
import com.brivinex.borderlightwallpaper.ui.dialog.RateDialog;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Built lazily by pick. JUnit makes a new instance for each test, so each test starts with
     * null here unless it builds its own HomeActivity, as the offline test does.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The share test later reads the wallpaper.api.url system property
        // to build a download URL.
        Api.start();
    }

    /**
     * The activity is set up only on the first call, so later picks in the same test reuse the
     * same home and its drawer. Robolectric does not launch started activities;
     * getNextStartedActivity returns the recorded intent, or null when the item started nothing.
     */
    private Intent pick(int itemId) {
        if (home == null) home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.viewNavigationLayout);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Clicks happen in the order given, so later ids act on the state left by earlier ones (for
     * example, the last star clicked wins).
     */
    private static void click(Dialog dialog, int... ids) {
        for (int id : ids) dialog.findViewById(id).performClick();
    }

    @Test
    public void feedbackValidatesThenSendsMail() {
        Intent open = pick(R.id.nav_feedback);
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        EditText subject = fb.findViewById(R.id.viewSubjectText), message = fb.findViewById(R.id.viewMessageEditText);
        // Each row is subject, message and expected toast. "  " is blank, so the subject is
        // missing. " 123456789 " trims to 9 characters and is rejected. "Ten chars!" is exactly 10
        // and passes, which leaves the blank message. "too short" has 9 characters and is
        // rejected.
        String[][] steps = {{"  ", "", "Enter Subject"}, {" 123456789 ", "", "Enter Subject Properly"}, {"Ten chars!", "  ", "Enter Message"}, {"Ten chars!", "too short", "Enter Message Properly"}};
        for (String[] s : steps) {
            subject.setText(s[0]);
            message.setText(s[1]);
            fb.findViewById(R.id.viewSubmitText).performClick();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // One toast per step, so no click showed an extra toast.
        assertEquals(4, ShadowToast.shownToastCount());
        message.setText(" Hello there ");
        fb.findViewById(R.id.viewSubmitText).performClick();
        // Both fields are now valid, but no activity resolves mailto yet, so nothing is started.
        assertNull(shadowOf(fb).getNextStartedActivity()); // no email app yet

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registers a handler for the same ACTION_SENDTO mailto intent, so the next submit finds a
        // mail app.
        shadowOf(fb.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        fb.findViewById(R.id.viewSubmitText).performClick();
        Intent sent = shadowOf(fb).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals("Ten chars!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The message is sent trimmed: " Hello there " becomes "Hello there".
        assertEquals("Hello there", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Still four, so neither the no-mail-app attempt nor the successful send showed a toast.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void drawerOpensPrivacyPolicy() {
        Intent open = pick(R.id.nav_privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The policy title text must appear exactly once in the view tree and actually be visible.
        policy.getWindow().getDecorView().findViewsWithText(found, policy.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void rateOpensStoreOnlyForFourOrFiveStars() {
        // Null because the rate item opens a dialog rather than an activity.
        assertNull(pick(R.id.nav_rate));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        // The 5-star click is replaced by the 3-star click before apply, so a rating of 3
        // dismisses the dialog without opening the store.
        click(rate, R.id.imageStar5, R.id.imageStar3, R.id.apply);
        assertFalse(rate.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        pick(R.id.nav_rate);
        Dialog again = ShadowDialog.getLatestDialog();
        // Four stars is the lowest rating expected to open the Play Store page for this package.
        click(again, R.id.imageStar4, R.id.apply);
        assertFalse(again.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void shareAppUsesCachedImageElseDownloads() throws Exception {
        // Granted before sharing so the share flow can reach the wallpaper folder.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Context app = RuntimeEnvironment.getApplication();
        File cached = StringUtilities.getWallpaperPath(app, "share.png");
        // An empty file is enough for the cached path: the chooser opens right away and no
        // download happens.
        assertTrue(cached.createNewFile());
        Intent chooser = pick(R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's FileProvider authority, not as a file
        // path.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/share.png"));

        assertTrue(cached.delete());
        // With the cache gone, the share falls back to downloading this image from the local API
        // server.
        System.setProperty("share.image.url", System.getProperty("wallpaper.api.url") + "images/1.png");
        // Null because a progress dialog is shown while the download runs, and the chooser only
        // starts afterwards.
        assertNull(pick(R.id.nav_share_app));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.prbDownloadProgress) != null);
        // Runs main-looper tasks posted up to 300 ms ahead before waiting on the background
        // download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Api.await(() -> !progress.isShowing());
        chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The downloaded image replaced the deleted file under the same name.
        assertTrue(cached.length() > 0);
        stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/share.png"));
    }

    @Test
    public void noInternetDialogRetriesOnceOnline() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the connection can be restored later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is taken as offline, so the home screen shows NoInternetDialog
        // during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoInternetDialog && dialog.isShowing());
        RecyclerView latest = home.findViewById(R.id.viewLatestWallpaperListView);
        RecyclerView premium = home.findViewById(R.id.viewPremiumWallpaperListView);
        click(dialog, R.id.retryText);
        Thread.sleep(500); // a wrongly started load would have answered by now
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Both lists are still empty, so the retry did not load anything while offline.
        assertEquals(0, latest.getAdapter().getItemCount() + premium.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        click(dialog, R.id.retryText);
        // Once online, one retry closes the dialog and starts the load.
        assertFalse(dialog.isShowing());
        // Latest is expected to fill exactly one page of 10 items.
        Api.await(() -> latest.getAdapter().getItemCount() == 10 && premium.getAdapter().getItemCount() > 0);
        // Same instance, so no second dialog appeared while loading.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
