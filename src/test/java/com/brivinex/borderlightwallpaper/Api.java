package com.brivinex.borderlightwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;
import com.brivinex.borderlightwallpaper.network.ApiClient;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.wallpaperapi.WallpaperApiServer;

/** Test helpers: the wallpaper API replacement on loopback, and waiting for the app's work. */
public final class Api {
    private static WallpaperApiServer server;

    /**
     * Starts the server once per JVM and points ApiClient at it. Also clears the static state that
     * outlives a test: the interstitial's call count and FileProvider's cached folders (each test
     * has other ones).
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = WallpaperApiServer.start(0);
        }
        down(false);
        reset(AdMobInterstitial.class, "adMobInterstitial");
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Points ApiClient at a closed loopback port, so requests fail, or back at the server. */
    public static void down(boolean down) throws Exception {
        String url = server.baseUrl();
        if (down) {
            try (ServerSocket s = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + s.getLocalPort() + "/api/";
            }
        }
        System.setProperty("wallpaper.api.url", url);
        reset(ApiClient.class, "retrofit");
    }

    /** Clears a static field, so the singleton it holds is built afresh. */
    static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
