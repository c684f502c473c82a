/*
 * Bundles a search's type, city, index and text into one holder with private fields, each with a
 * getter and setter.
 */
package com.melvavel.common.event;

public class LocationSearchEvent {
    private String type;
    private String  city;
    private int mIndex;
    private String mSearchTxt;

    /**
     * The parameter order is type, index, city, text, which differs from the field order, and
     * swapping city and text still compiles because both are strings.
     */
    public LocationSearchEvent(String type,int index, String city,String searchTxt) {
        this.type = type;
        mIndex = index;
        this.city = city;
        this.mSearchTxt = searchTxt;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

    public int getmIndex() {
        return mIndex;
    }

    public String getmSearchTxt() {
        return mSearchTxt;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public void setmSearchTxt(String mSearchTxt) {
        this.mSearchTxt = mSearchTxt;
    }
}
