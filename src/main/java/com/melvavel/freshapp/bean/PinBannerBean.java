/*
 * Wraps a list of PinBanner entries; the setter keeps the list it is given rather than a copy.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class PinBannerBean implements Serializable {

    public List<PinBanner> banners;

    public List<PinBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<PinBanner> banners) {
        this.banners = banners;
    }
}
