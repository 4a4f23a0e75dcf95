/*
 * Exercises the online wallpaper screens against the loopback API that Api.start sets up before
 * each test. The helpers open activities, wait until an adapter reaches a given count, lay out a
 * RecyclerView so the row at a position exists, and call the pull-to-refresh listener directly.
 * pages() takes a paged grid through load-more, a refresh that fails while the API is unreachable,
 * recovery, and a refresh back to the first page, checking the ad-slot pattern at each step.
 * LocalWallpaperTest imports these static helpers.
 */
package com.brivinex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivinex.borderlightwallpaper.model.Category;
import com.brivinex.borderlightwallpaper.model.Wallpaper;
import com.brivinex.borderlightwallpaper.ui.activity.ColorCategoryActivity;
import com.brivinex.borderlightwallpaper.ui.activity.HomeActivity;
import com.brivinex.borderlightwallpaper.ui.activity.ImageWallpaperActivity;
import com.brivinex.borderlightwallpaper.ui.activity.LatestWallpaperActivity;
import com.brivinex.borderlightwallpaper.ui.activity.WallpaperCategoryActivity;
import com.brivinex.borderlightwallpaper.ui.activity.WallpaperPreviewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Before
    public void setUp() throws Exception {
        // Resets ApiClient's Retrofit instance, the interstitial's call count and FileProvider's
        // folder cache, so no test sees another test's state.
        Api.start();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Waits because the start may follow a network reply or posted work rather than happening
     * inside the click.
     */
    static Intent next(Activity a) {
        Api.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Waits for exactly n items. Api.await throws "timed out" after about ten seconds if the count
     * never matches.
     */
    static RecyclerView await(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        Api.await(() -> count(rv) == n);
        return rv;
    }

    /**
     * Measuring the list at exactly 480 x 500 and laying it out makes the view holder for pos
     * exist after the scroll. Without this, findViewHolderForAdapterPosition can return null.
     */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 500);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String title(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.tvWallpaperTitle)).getText().toString();
    }

    static String title(Activity a) {
        return ((Toolbar) a.findViewById(R.id.viewToolBarLayout)).getTitle().toString();
    }

    /**
     * Image URLs are taken from the current wallpaper.api.url property, so this must run after
     * Api.start. For id 4 the image is "images/4.png" and the thumbnail is "images/thumb/4.png".
     */
    static Wallpaper wallpaper(int id, boolean premium) {
        Wallpaper w = new Wallpaper();
        String url = System.getProperty("wallpaper.api.url") + "images/" + id + ".png";
        w.setId(id);
        w.setTitle("Title " + id);
        w.setTags("tag" + id);
        w.setDownloads(id * 10);
        w.setPremium(premium);
        w.setResolution(id + " x 1920");
        w.setImage(url);
        w.setOriginal(url);
        w.setThumbnail(url.replace("images/", "images/thumb/"));
        w.setCreated("2023-01-0" + id % 10);
        w.setSize(id + " MB");
        return w;
    }

    /**
     * Reads SwipeRefreshLayout's private listener field and calls onRefresh on it, as a user's
     * pull would, without any gesture or animation.
     */
    static void refresh(Activity a) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.listRefresher))).onRefresh();
    }

    /** Each wallpaper once, an ad slot at every seventh position. */
    static void assertPaged(RecyclerView rv) {
        // Positions 6, 13, 20 and so on must be view type 0, and every other position type 1. The
        // count of distinct titles, n - n / 7, proves that no wallpaper repeats. For n = 23 that
        // gives ads at 6, 13 and 20 and 20 distinct titles.
        int n = count(rv);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < n; i++) {
            assertEquals("position " + i, i % 7 == 6 ? 0 : 1, rv.getAdapter().getItemViewType(i));
            if (i % 7 != 6) titles.add(title(rv, i));
        }
        assertEquals(n - n / 7, titles.size());
    }

    /**
     * First page, load more at the end of the grid (new wallpapers, ad slot every seventh), a failed
     * pull to refresh that keeps the grid and its paging, then pull to refresh back to page 0.
     */
    static String pages(Activity a, int twoPages) throws Exception {
        // A first page shows 11 items, with the ad slot at position 6.
        RecyclerView rv = await(a, R.id.listWallpaper, 11);
        String first = title(rv, 0);
        // Scrolling far past the end triggers load-more. twoPages is the total count the grid must
        // then reach.
        rv.scrollBy(0, 100000);
        Api.await(() -> count(rv) == twoPages);
        assertPaged(rv);
        // With the API unreachable, the refresh must fail and close its dialog while the loaded
        // grid and its paging stay as they were.
        Api.down(true);
        refresh(a);
        Api.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Api.down(false);
        SwipeRefreshLayout refresher = a.findViewById(R.id.listRefresher);
        // Laying out at row 0 and scrolling past the end again must start another load, shown by
        // the refresher's spinner. This proves the failed refresh did not stop paging.
        row(rv, 0);
        rv.scrollBy(0, 100000);
        assertTrue(refresher.isRefreshing());
        Api.await(() -> !refresher.isRefreshing());
        assertPaged(rv);
        // A successful refresh must go back to the first page: 11 items, the same first title, the
        // ad at 6 and a wallpaper at 10.
        refresh(a);
        Api.await(() -> count(rv) == 11);
        assertEquals(first, title(rv, 0));
        assertEquals(0, rv.getAdapter().getItemViewType(6));
        assertEquals(1, rv.getAdapter().getItemViewType(10));
        return first;
    }

    @Test
    public void homeLatestStripAndMore() {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        RecyclerView strip = await(home, R.id.viewLatestWallpaperListView, 10);
        // The stub data's first latest wallpaper is expected at the head of both the home strip
        // and the full Latest grid.
        assertEquals("Red Forest 20", title(strip, 0));
        home.findViewById(R.id.viewLatestMoreText).performClick();
        LatestWallpaperActivity latest = open(LatestWallpaperActivity.class, next(home));
        assertEquals("Latest", title(latest));
        assertEquals("Red Forest 20", title(await(latest, R.id.listWallpaper, 11), 0));
    }

    @Test
    public void homePremiumStripAndMore() {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        RecyclerView strip = await(home, R.id.viewPremiumWallpaperListView, 10);
        assertEquals("Yellow Neon Edge 1", title(strip, 0));
        home.findViewById(R.id.viewPremiumMoreText).performClick();
        Intent more = next(home);
        // The premium "more" link must open the category screen with a Category extra whose id is
        // 27.
        assertEquals(27, (int) ((Category) more.getSerializableExtra("category")).getId());
        WallpaperCategoryActivity premium = open(WallpaperCategoryActivity.class, more);
        assertEquals("Premium", title(premium));
        assertEquals("Yellow Neon Edge 1", title(await(premium, R.id.listWallpaper, 11), 0));
    }

    @Test
    public void colourSwatchOpensItsPagedGrid() {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        home.findViewById(R.id.viewRedColor).performClick();
        Intent red = next(home);
        assertEquals(ColorCategoryActivity.class.getName(), red.getComponent().getClassName());
        assertEquals("Red", red.getStringExtra("color"));
        // The red swatch must pass the colour name "Red" and code 1 to the colour grid.
        assertEquals(1, red.getIntExtra("code", 0));
        ColorCategoryActivity colour = open(ColorCategoryActivity.class, red);
        assertEquals("Red", title(colour));
        RecyclerView grid = await(colour, R.id.listWallpaper, 11);
        assertEquals("Red Forest 2", title(grid, 0));
        assertEquals(0, grid.getAdapter().getItemViewType(6));
    }

    @Test
    public void imageWallpapersCategoriesRandomGridAndPaging() throws Exception {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        home.findViewById(R.id.viewImageWallpaper).performClick();
        ImageWallpaperActivity images = open(ImageWallpaperActivity.class, next(home));
        // The image screen loads five categories alongside its own paged wallpaper grid, which
        // totals 23 after two pages.
        RecyclerView categories = await(images, R.id.viewCategoryListView, 5);
        pages(images, 23);
        row(categories, 0).performClick();
        Intent open = next(images);
        assertEquals(WallpaperCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Nature", ((Category) open.getSerializableExtra("category")).getTitle());

        Api.down(true); // the categories fail: wallpapers are still asked for, and pull to refresh works
        images = open(ImageWallpaperActivity.class, intent(ImageWallpaperActivity.class));
        // Waits until the failed load's progress dialog has closed before the API is reachable
        // again.
        Api.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Api.down(false);
        refresh(images);
        await(images, R.id.listWallpaper, 11);
    }

    @Test
    public void categoryScreenPagesItsWallpapers() throws Exception {
        // The category is built from JSON with the same parser used for API data, so the extra
        // matches what the app itself would pass.
        Category premium = Category.toCategory(new JSONObject("{\"id\":27,\"title\":\"Premium\",\"image\":\"x\"}"));
        WallpaperCategoryActivity a = open(WallpaperCategoryActivity.class, intent(WallpaperCategoryActivity.class).putExtra("category", premium));
        assertEquals("Premium", title(a));
        // pages returns the first title it saw, which for this category must be the stub's first
        // premium wallpaper.
        assertEquals("Yellow Neon Edge 1", pages(a, 13));
    }

    @Test
    public void previewShowsResolutionAndPremiumBadge() {
        // The resolution label shows the wallpaper's own resolution string. The premium badge is
        // VISIBLE for a premium wallpaper and INVISIBLE, not GONE, for a free one.
        WallpaperPreviewActivity p = open(WallpaperPreviewActivity.class, intent(WallpaperPreviewActivity.class).putExtra("wallpaper", wallpaper(4, true)));
        assertEquals("4 x 1920", ((TextView) p.findViewById(R.id.viewResolutionText)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.viewPremiumImage).getVisibility());
        p = open(WallpaperPreviewActivity.class, intent(WallpaperPreviewActivity.class).putExtra("wallpaper", wallpaper(2, false)));
        assertEquals(View.INVISIBLE, p.findViewById(R.id.viewPremiumImage).getVisibility());
    }

    @Test
    public void latestAndColourGridsKeepAdSlotsAcrossPages() throws Exception {
        // Each grid has its own two-page total, 23 for Latest and 16 for the red colour grid, as
        // given by the stub data.
        pages(open(LatestWallpaperActivity.class, intent(LatestWallpaperActivity.class)), 23);
        pages(open(ColorCategoryActivity.class, ColorCategoryActivity.getIntent(RuntimeEnvironment.getApplication(), "Red", 1)), 16);
    }
}
