/*
 * Pairs a cart record with a type string in a mutable holder. Both fields are public and also have
 * getters and setters, and nothing here limits which type strings are used.
 */
package com.melvavel.common.event;

import com.melvavel.common.bean.RecordsBean;

public class CartEvent {
    public RecordsBean recordsBean;
    public String type;

    public CartEvent(RecordsBean recordsBean, String type) {
        this.recordsBean = recordsBean;
        this.type = type;
    }

    public RecordsBean getRecordsBean() {
        return recordsBean;
    }

    public String getType() {
        return type;
    }

    public void setRecordsBean(RecordsBean recordsBean) {
        this.recordsBean = recordsBean;
    }

    public void setType(String type) {
        this.type = type;
    }
}
