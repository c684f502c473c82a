/*
 * Event object that carries the number of the tab now shown from the sender to its handlers.
 */
package com.melvavel.common.event;

/**
 * Posted when the search result tab changes; position is the tab now shown.
 */
public class OnTabSearchEvent {
    public int position;

    public OnTabSearchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
