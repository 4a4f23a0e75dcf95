/*
 * Holder for one slider ad entry that is never changed after construction. Gson maps the JSON keys
 * name, image and path onto name, imageUrl and appUrl, so the field names differ from the keys.
 */
package com.brivinex.borderlightwallpaper.model;

import com.google.gson.annotations.SerializedName;

public class SliderAds {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("path")
    private String appUrl;

    public SliderAds(String name, String imageUrl, String appUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.appUrl = appUrl;
    }


    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
