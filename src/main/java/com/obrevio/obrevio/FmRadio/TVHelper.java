package com.obrevio.obrevio.FmRadio;

import com.obrevio.obrevio.Details;

import java.util.List;

/**
 * Holds the stations the FM list shows after its search filter, for FMCircleActivity to read.
 */
public class TVHelper {
    private static TVHelper instance;
    private List<Details> mFilteredList;

    public static TVHelper getSharedInstance() {
        if (instance == null) {
            instance = new TVHelper();
        }
        return instance;
    }

    public List<Details> getmFilteredList() {
        return mFilteredList;
    }

    public void setmFilteredList(List<Details> mFilteredList) {
        this.mFilteredList = mFilteredList;
    }
}
