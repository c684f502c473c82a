/*
 * Wraps one NearBean in a public field that can be read and replaced through its getter and
 * setter.
 */
package com.melvavel.common.event;

import com.melvavel.common.bean.NearBean;

public class LocationEvent {
    public NearBean bean;

    public LocationEvent(NearBean bean) {
        this.bean = bean;
    }

    public NearBean getBean() {
        return bean;
    }

    public void setBean(NearBean bean) {
        this.bean = bean;
    }
}
