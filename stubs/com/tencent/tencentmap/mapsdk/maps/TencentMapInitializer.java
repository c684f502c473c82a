// Stand-in for TencentMapInitializer, which the served Tencent map SDK (4.3.9.9) lacks: keeps the
// user's privacy consent for the map.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    private static volatile boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
