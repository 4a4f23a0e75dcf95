/*
 * Wallpaper model deserialized by Gson from the server's wallpaper lists, with a setter for every
 * field so code can also build or patch instances. Because it is Serializable, an instance can be
 * put into an Intent or Bundle extra. The boxed fields (id, downloads, premium) stay null when the
 * JSON leaves out their key, so callers must null-check them before unboxing. The dates, sizes and
 * resolutions are kept as the server's strings, without parsing.
 */
package com.brivinex.borderlightwallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    /**
     * Not bound to any JSON key. It defaults to 0 and changes only through setViewType.
     */
    private int viewType;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("tags")
    private String tags;

    /**
     * Boxed, so a missing key leaves it null rather than 0.
     */
    @Expose
    @SerializedName("downloads")
    private Integer downloads;

    /**
     * Boxed, so a missing key leaves it null rather than false.
     */
    @Expose
    @SerializedName("premium")
    private Boolean premium;

    @Expose
    @SerializedName("resolution")
    private String resolution;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("original")
    private String original;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Raw server text; no date parsing happens here.
     */
    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("size")
    private String size;

    public int getViewType() {
        return viewType;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public Integer getDownloads() {
        return downloads;
    }

    /**
     * Returns the boxed value. Writing if (w.isPremium()) throws NullPointerException when premium
     * was absent from the JSON.
     */
    public Boolean isPremium() {
        return premium;
    }

    public String getResolution() {
        return resolution;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal() {
        return original;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreated() {
        return created;
    }

    public String getSize() {
        return size;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
