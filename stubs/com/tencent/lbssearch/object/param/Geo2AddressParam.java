// Stand-in for the Tencent map SDK's lbssearch Geo2AddressParam: the point to reverse-geocode.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    private final LatLng location;
    private boolean poi;
    private PoiOptions poiOptions;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    /** Kept as asked; the result always lists the places near the point, nearest first. */
    public Geo2AddressParam getPoi(boolean poi) {
        this.poi = poi;
        return this;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        this.poiOptions = poiOptions;
        return this;
    }

    public String query() {
        return location == null ? null : "lat=" + location.latitude + "&lng=" + location.longitude;
    }

    public static class PoiOptions {
        private int radius;
        private int policy;

        /**
         * Radius and policy are only stored and never reach query(), so unlike in the SDK they
         * don't narrow the places that come back.
         */
        public PoiOptions setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public PoiOptions setPolicy(int policy) {
            this.policy = policy;
            return this;
        }
    }
}
