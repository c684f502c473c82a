/*
 * Event object holding one tab index, set once in the constructor and read through getmIndex.
 */
package com.melvavel.common.event;

/**
 * Posted when an order tab is selected; the index is the tab and the order status to load.
 */
public class TabSelectEvent {
    private int mIndex;

    public TabSelectEvent(int index) {
        this.mIndex = index;
    }

    public int getmIndex() {
        return mIndex;
    }
}
