/*
 * Holds one search suggestion record in a public field with a getter and setter, the same shape as
 * the address holder in this package.
 */
package com.melvavel.common.event;

import com.tencent.lbssearch.object.result.SuggestionResultObject;

public class GetLocationEvent2 {
    public SuggestionResultObject.SuggestionData data;

    public GetLocationEvent2(SuggestionResultObject.SuggestionData data) {
        this.data = data;
    }

    public SuggestionResultObject.SuggestionData getData() {
        return data;
    }

    public void setData(SuggestionResultObject.SuggestionData data) {
        this.data = data;
    }
}
