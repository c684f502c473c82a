/*
 * Has the same shape as the fragment switch holder in this package: an integer index and a string
 * id, both public and settable.
 */
package com.melvavel.common.event;

public class ToCatogryEvent {
    public int switchIndex;
    public String id;

    public ToCatogryEvent(int switchIndex,String id) {
        this.switchIndex = switchIndex;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }
}
