/*
 * index is set in the constructor but is public, so holders can also change it.
 */
package com.melvavel.common.event;

/**
 * Tells subscribers the app came back to a tab; the index names the tab.
 */
public class BackToEvent {
    public int index;

    public BackToEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
