package com.brivinex.borderlightwallpaper.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    /**
     * Builds the Retrofit on the first call and returns the same instance on later calls. The
     * system property wallpaper.api.url, when set, replaces the server's base URL.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient();

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("wallpaper.api.url", "https://wallpaper-api.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
    /**
     * Builds a new instance on every call. The scalars converter lets getSkipAds return the raw
     * response body as a String.
     */
    public static Retrofit getSkipAdsClient() {
            return new Retrofit.Builder()
                    .baseUrl("http://skip-ads.example/")
                    .addConverterFactory(ScalarsConverterFactory.create()).build();

    }
}
