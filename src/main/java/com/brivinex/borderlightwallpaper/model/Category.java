/*
 * Category model filled from server JSON, either by Gson through the annotated fields or by hand
 * through toCategory. The isSelected and Color fields carry UI state and are not set from the JSON
 * keys.
 */
package com.brivinex.borderlightwallpaper.model;

import com.brivinex.borderlightwallpaper.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("title")
    private String title;

    private boolean isSelected = false;
    /**
     * Holds a color resource id, such as R.color.colorAccent, not an ARGB value.
     */
    private int Color;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        Color = color;
    }


    /**
     * getInt and getString throw JSONException when a key is missing or can't be converted.
     * getString turns a number into text. For example, {"id":3,"title":"Neon","image":"a.png"}
     * yields id 3 and the color resource R.color.colorAccent.
     */
    public static Category toCategory(JSONObject jsonObject) throws JSONException {
        Category category = new Category();
        category.setColor(R.color.colorAccent);
        category.id = jsonObject.getInt("id");
        category.title = jsonObject.getString("title");
        category.image = jsonObject.getString("image");
        return category;
    }
}
