/*
 * The count is fixed at construction: private field, a getter and no setter.
 */
package com.melvavel.common.event;

/**
 * Carries the new number of goods in the cart for the cart badge.
 */
public class OnCartRefreshEvent {
    private int mNum;

    public OnCartRefreshEvent(int num) {
        this.mNum = num;
    }

    public int getmNum() {
        return mNum;
    }
}
