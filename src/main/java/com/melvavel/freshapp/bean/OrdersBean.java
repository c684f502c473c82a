/*
 * Holds one sort instruction, a column name and a direction flag; asc reads false when it was
 * never set.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class OrdersBean implements Serializable {
    public String column;
     public  boolean asc ;

    public String getColumn () {
        return column;
    }

    public boolean isAsc () {
        return asc;
    }

    public void setAsc (boolean asc) {
        this.asc = asc;
    }

    public void setColumn (String column) {
        this.column = column;
    }

}
