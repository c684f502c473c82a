// Stand-in for the Tencent map SDK's lbssearch Poi: a place near a reverse-geocoded point.
package com.tencent.lbssearch.httpresponse;

import org.json.JSONObject;

public class Poi {
    public String title;
    public String address;
    public String city;

    public Poi(JSONObject place) {
        title = place.optString("title");
        address = place.optString("address");
        city = place.optString("city");
    }
}
