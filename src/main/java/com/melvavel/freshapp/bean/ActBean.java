/*
 * Holds one activity record as plain values: every field is public and also has a getter and
 * setter that read or write that same field, with no checks or conversion. All the times and the
 * page are strings, so any parsing or comparison is left to the caller.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class ActBean implements Serializable {

    public String      nowTime;
    public String      actBeginTime;
    public String      actEndTime;
    public String      id;
    /**
     * canBuy is a primitive int, so a value that was never set reads as 0, and a caller cannot
     * tell a missing value from an explicit 0.
     */
    public int         canBuy;
    public String      takeBeginTime;
    public String      takeEndTime;
    /**
     * Here page is a String, whereas ClassifyProduct holds a ProductPage object under the same
     * name.
     */
    public String      page;
    public String activityTitle;

    public String getActBeginTime () {
        return actBeginTime;
    }

    public String getActEndTime () {
        return actEndTime;
    }

    public String getActivityTitle () {
        return activityTitle;
    }

    public int getCanBuy () {
        return canBuy;
    }

    public String getId () {
        return id;
    }

    public String getNowTime () {
        return nowTime;
    }

    public String getPage () {
        return page;
    }

    public String getTakeBeginTime () {
        return takeBeginTime;
    }

    public String getTakeEndTime () {
        return takeEndTime;
    }

    public void setActBeginTime (String actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public void setActEndTime (String actEndTime) {
        this.actEndTime = actEndTime;
    }

    public void setActivityTitle (String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setCanBuy (int canBuy) {
        this.canBuy = canBuy;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setNowTime (String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPage (String page) {
        this.page = page;
    }

    public void setTakeBeginTime (String takeBeginTime) {
        this.takeBeginTime = takeBeginTime;
    }

    public void setTakeEndTime (String takeEndTime) {
        this.takeEndTime = takeEndTime;
    }
}
