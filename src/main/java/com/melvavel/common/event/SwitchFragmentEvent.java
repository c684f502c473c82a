/*
 * Pairs an integer index with a string id in a mutable holder, and the code sets no range for the
 * index and does not reject a null id.
 */
package com.melvavel.common.event;

public class SwitchFragmentEvent {
    public int switchIndex;
    public String id;

    public SwitchFragmentEvent(int switchIndex, String id) {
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
