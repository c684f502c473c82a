/*
 * Bundles the criteria and result of a product search: an activity title and times, take times, a
 * current-time string, an id, canBuy and a nested SearchProductPage that holds the records. All
 * times are plain Strings, so nothing here parses or orders them, and any comparison falls to the
 * caller.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class SearchProduct implements Serializable {
    public String actBeginTime;

    public String actEndTime;

    public String activityTitle;

    public int canBuy;

    /**
     * Boxed, so it is null until set, whereas canBuy is a primitive that reads 0 when absent.
     */
    public Integer id;

    public String nowTime;

    /**
     * Null until set, and getPage().getRecords() then throws NullPointerException, so check it
     * before walking into the page.
     */
    public SearchProductPage page;

    public String takeBeginTime;

    public String takeEndTime;

    public String getActBeginTime() {
        return actBeginTime;
    }

    public String getActEndTime() {
        return actEndTime;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public Integer getId() {
        return id;
    }

    public String getNowTime() {
        return nowTime;
    }

    public SearchProductPage getPage() {
        return page;
    }

    public String getTakeBeginTime() {
        return takeBeginTime;
    }

    public String getTakeEndTime() {
        return takeEndTime;
    }

    public void setActBeginTime(String actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPage(SearchProductPage page) {
        this.page = page;
    }

    public void setTakeBeginTime(String takeBeginTime) {
        this.takeBeginTime = takeBeginTime;
    }

    public void setTakeEndTime(String takeEndTime) {
        this.takeEndTime = takeEndTime;
    }
}
