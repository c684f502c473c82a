/*
 * The type string is stored unchecked, so a value other than "next" or "up" is carried as it is.
 */
package com.melvavel.common.event;

/**
 * Asks the category screen to move to the next ("next") or the previous ("up") category.
 */
public class ChangeCategory {
    public String type;

    public ChangeCategory(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
