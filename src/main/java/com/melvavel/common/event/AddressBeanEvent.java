/*
 * Wraps one search suggestion record so it can be passed as a single object, through a public
 * field or its getter and setter.
 */
package com.melvavel.common.event;

import com.tencent.lbssearch.object.result.SuggestionResultObject;

public class AddressBeanEvent {
    public SuggestionResultObject.SuggestionData mData;

    public AddressBeanEvent(SuggestionResultObject.SuggestionData data) {
        mData = data;
    }

    public SuggestionResultObject.SuggestionData getData() {
        return mData;
    }

    public void setData(SuggestionResultObject.SuggestionData data) {
        mData = data;
    }
}
