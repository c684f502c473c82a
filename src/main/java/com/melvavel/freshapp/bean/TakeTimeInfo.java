/*
 * Pairs a takeDate string with a list of TimeInfo entries; the list is stored by the reference
 * given and stays null until set.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class TakeTimeInfo implements Serializable {
    public String takeDate;

    public List<TimeInfo> takeTimeList;

    public String getTakeDate() {
        return takeDate;
    }

    public List<TimeInfo> getTakeTimeList() {
        return takeTimeList;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public void setTakeTimeList(List<TimeInfo> takeTimeList) {
        this.takeTimeList = takeTimeList;
    }
}
