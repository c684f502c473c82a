// Stand-in for the Tencent map SDK's lbssearch Geo2AddressResultObject: the places near a point, nearest first.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result = new ReverseAddressResult();

    public Geo2AddressResultObject(JSONArray places) {
        for (int i = 0; i < places.length(); i++) {
            result.pois.add(new Poi(places.optJSONObject(i)));
        }
    }

    public static class ReverseAddressResult {
        public List<Poi> pois = new ArrayList<>();
    }
}
