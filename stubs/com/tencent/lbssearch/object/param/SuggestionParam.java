// Stand-in for the Tencent map SDK's lbssearch SuggestionParam: a keyword, its region and an optional point to sort by.
package com.tencent.lbssearch.object.param;

import android.net.Uri;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SuggestionParam {
    private final String keyword;
    private final String region;
    private LatLng location;
    private boolean regionFix;

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SuggestionParam location(LatLng location) {
        this.location = location;
        return this;
    }

    /** True keeps the suggestions inside the region; false only puts the region's first. */
    public SuggestionParam regionFix(boolean regionFix) {
        this.regionFix = regionFix;
        return this;
    }

    public String query() {
        Uri.Builder query = new Uri.Builder().appendQueryParameter("keyword", keyword == null ? "" : keyword)
                .appendQueryParameter("region", region == null ? "" : region)
                .appendQueryParameter("regionFix", String.valueOf(regionFix));
        if (location != null) {
            query.appendQueryParameter("lat", String.valueOf(location.latitude)).appendQueryParameter("lng", String.valueOf(location.longitude));
        }
        return query.build().getEncodedQuery();
    }
}
