/*
 * Holds one city item in a public, mutable field that can also be read and replaced through its
 * getter and setter.
 */
package com.melvavel.common.event;

import com.melvavel.common.bean.CityBeanItem;

public class GetLocationEvent {
    public CityBeanItem item;

    public GetLocationEvent(CityBeanItem item) {
        this.item = item;
    }

    public CityBeanItem getItem() {
        return item;
    }

    public void setItem(CityBeanItem item) {
        this.item = item;
    }
}
