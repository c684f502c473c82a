/*
 * Holds an activity record together with a ProductPage of its products, as public fields with
 * plain getters and setters. It carries the same fields as ActBean except that id is a nullable
 * Integer and page is a ProductPage object rather than a string.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class ClassifyProduct implements Serializable {
    public String actBeginTime;
    public String actEndTime;
    public String activityTitle;
    /**
     * canBuy is a primitive int, so an unset value reads as 0.
     */
    public int canBuy;
    public Integer id;
    public String nowTime;
    /**
     * This object can be written by Java serialization only if the ProductPage it references is
     * itself serializable, otherwise writing throws NotSerializableException; a null page writes
     * without error.
     */
    public ProductPage page;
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

    public ProductPage getPage() {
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

    public void setPage(ProductPage page) {
        this.page = page;
    }

    public void setTakeBeginTime(String takeBeginTime) {
        this.takeBeginTime = takeBeginTime;
    }

    public void setTakeEndTime(String takeEndTime) {
        this.takeEndTime = takeEndTime;
    }
}
