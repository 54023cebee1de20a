/*
 * Gson maps the top-level details array here. A JSON value without it leaves getDetails null,
 * which FmHomeActivity replaces with an empty list.
 */
package com.obrevio.obrevio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the Remote Config value malayalam_fm (also stored as "arrayList" in the "Array"
 * preferences): {"details":[{"id":1,"title":"..","url":"..","img":".."}]}.
 */
public class FmEntity {
    @SerializedName("details")
    private List<Details> details;

    public List<Details> getDetails() {
        return details;
    }
}
