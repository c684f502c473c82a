/*
 * Describes one banner with a page URL, a redirect URL, an effective time window and a sort value,
 * as public fields with plain accessors.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class PinBanner implements Serializable {
    /**
     * The effective times are strings, and this class never parses them or checks one against the
     * other.
     */
    public String  effTimeEnd;
    public String  effTimeStart;
    public String  pageUrl;
    public String  redictUrl;
    /**
     * sort is a primitive int, so an unset value reads as 0.
     */
    public int     sort;

    public String getEffTimeEnd() {
        return effTimeEnd;
    }

    public String getEffTimeStart() {
        return effTimeStart;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRedictUrl() {
        return redictUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setEffTimeEnd(String effTimeEnd) {
        this.effTimeEnd = effTimeEnd;
    }

    public void setEffTimeStart(String effTimeStart) {
        this.effTimeStart = effTimeStart;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setRedictUrl(String redictUrl) {
        this.redictUrl = redictUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
