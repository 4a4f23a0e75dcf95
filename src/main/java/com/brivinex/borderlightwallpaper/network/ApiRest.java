/*
 * Retrofit endpoint interface: each method returns a Call that, when executed, fetches a relative
 * path resolved against the client's base URL and converts the body into model lists or text. The
 * {name} segments are filled from the matching @Path parameters, URL-encoded. Retrofit rejects a
 * null path value with IllegalArgumentException.
 */
package com.brivinex.borderlightwallpaper.network;

import com.brivinex.borderlightwallpaper.model.Category;
import com.brivinex.borderlightwallpaper.model.Wallpaper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiRest {

    @GET("category/popular/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Category>> categoriesPopular();

    @GET("category/all/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Category>> categoryAll();

    /**
     * For example, order "x" and page 2 produce
     * "wallpaper/all/x/2/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/".
     */
    @GET("wallpaper/all/{order}/{page}/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpapersAll(@Path("order") String order, @Path("page") Integer page);

    @GET("wallpaper/random/{page}/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpapersRandom(@Path("page") Integer page);

    /**
     * Page comes before category in the path, so (1, 7) gives "wallpaper/category/1/7/...".
     */
    @GET("wallpaper/category/{page}/{category}/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpapersByCategory(@Path("page") Integer page, @Path("category") Integer category);

    @GET("wallpaper/color/{page}/{color}/API_KEY_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpapersByColor(@Path("page") Integer page, @Path("color") Integer color);
    /**
     * A Call<String> is read as raw text only when a scalars converter is registered, as
     * getSkipAdsClient does.
     */
    @GET("skip_ads_api/skip_ads.php")
    Call<String> getSkipAds();

}
