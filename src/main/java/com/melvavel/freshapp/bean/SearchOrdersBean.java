/*
 * Carries one sort entry for SearchProductPage: a column name as a String and an asc flag that
 * reads false when never set.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class SearchOrdersBean implements Serializable {
    public boolean asc;

    public String column;

    public String getColumn() {
        return column;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setColumn(String column) {
        this.column = column;
    }
}
