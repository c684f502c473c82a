/*
 * Holds one seckill activity: its date, time, start and end strings, an id and the list of
 * ActGoods in it. Every field is public with plain accessors, and the times stay as Strings, so
 * any check that an activity is running must parse them elsewhere.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 秒杀
 */
public class SeckillBean implements Serializable {
    public String activityDate;

    /**
     * Stored by reference and null until set, so callers should check it before iterating.
     */
    public List<ActGoods> activityGoods;

    public String activityTime;

    public String endTime;

    public Integer id;

    public String startTime;

    public String getActivityDate() {
        return activityDate;
    }

    public List<ActGoods> getActivityGoods() {
        return activityGoods;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivityGoods(List<ActGoods> activityGoods) {
        this.activityGoods = activityGoods;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
