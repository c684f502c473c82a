/*
 * The word is stored as given, with no check or trimming, and is public as well as read through
 * getWorld.
 */
package com.melvavel.common.event;

/**
 * Carries a location search word picked from the history back to the search box.
 */
public class LocationCallBackEvent {
    public String world;

    public LocationCallBackEvent(String world) {
        this.world = world;
    }

    public String getWorld() {
        return world;
    }
}
