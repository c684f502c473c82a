/*
 * Holds one text string in a public field, with a getter and setter.
 */
package com.melvavel.common.event;

public class SearchTxtEvent {
    public String mTxt;

    public SearchTxtEvent(String txt) {
        mTxt = txt;
    }

    public String getmTxt() {
        return mTxt;
    }

    public void setmTxt(String mTxt) {
        this.mTxt = mTxt;
    }
}
