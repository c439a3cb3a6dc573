/*
 * Pairs a created banner ad with the platform and posId it came from, so that candidates can be
 * kept in order and tried in turn.
 */
package com.zeus.ads.impl.banner;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;

class BannerAdQueueItem {

    private AdPlatform adPlatform;
    private String posId;
    private IBannerAd bannerAd;

    AdPlatform getAdPlatform() {
        return adPlatform;
    }

    void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    void setPosId(String posId) {
        this.posId = posId;
    }

    IBannerAd getBannerAd() {
        return bannerAd;
    }

    void setBannerAd(IBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
