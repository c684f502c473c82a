/*
 * Holds one string, which can be read through the public field or getStr, and has no setter.
 */
package com.melvavel.common.event;

public class SearchStrEvent {
    public String str;

    public SearchStrEvent(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
