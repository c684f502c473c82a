/*
 * Holds one time entry: an id, a time string, create and update timestamps as Strings, and
 * defalutTime.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class TimeInfo implements Serializable {
    public String createTime;

    /**
     * Boxed Integer, so an entry without it reads null, and testing it with == against an int
     * unboxes it and then throws NullPointerException.
     */
    public Integer defalutTime;

    public Integer id;

    /**
     * Kept as text, and no format is enforced here.
     */
    public String time;

    public String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDefalutTime() {
        return defalutTime;
    }

    public Integer getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefalutTime(Integer defalutTime) {
        this.defalutTime = defalutTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
