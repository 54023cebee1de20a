/*
 * Gson fills these fields by reflection through the serialized names. A key missing from the JSON
 * leaves radioId at 0 and the strings null, which is why the search filter checks titles for null.
 */
package com.obrevio.obrevio;

import com.google.gson.annotations.SerializedName;

/**
 * One FM station of the malayalam_fm JSON: {"id":1,"title":"..","url":"<stream>","img":"<image>"}.
 */
public class Details {
    @SerializedName("id")
    private int radioId;
    @SerializedName("title")
    private String radioTitle;
    @SerializedName("url")
    private String radioUrl;
    @SerializedName("img")
    private String radioImg;

    public int getRadioId() {
        return radioId;
    }

    public String getRadioTitle() {
        return radioTitle;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getRadioImg() {
        return radioImg;
    }
}
