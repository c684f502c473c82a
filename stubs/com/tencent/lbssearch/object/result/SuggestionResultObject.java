// Stand-in for the Tencent map SDK's lbssearch SuggestionResultObject: the places that match a keyword.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public List<SuggestionData> data = new ArrayList<>();

    public SuggestionResultObject(JSONArray places) {
        for (int i = 0; i < places.length(); i++) {
            data.add(new SuggestionData(places.optJSONObject(i)));
        }
    }

    public static class SuggestionData {
        public String id;
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
        public LatLng latLng;

        public SuggestionData(JSONObject place) {
            id = place.optString("id");
            title = place.optString("title");
            address = place.optString("address");
            province = place.optString("province");
            city = place.optString("city");
            district = place.optString("district");
            latLng = new LatLng(place.optDouble("latitude"), place.optDouble("longitude"));
        }
    }
}
