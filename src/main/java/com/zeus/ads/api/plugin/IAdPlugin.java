/*
 * One ad network's plugin: AdPluginSelector matches the name from getAdPlatform against the
 * config's platform list and checks isSupport first, and the getters make an ad for a posId.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.banner.IBannerAd;

/**
 * An ad network's plugin, registered by the game with AdPluginSelector.
 */
public interface IAdPlugin {

    AdPlatform getAdPlatform();

    boolean isSupport(AdType adType);

    IBannerAd getBannerAd(Activity activity, String posId);

    IBannerAd getNativeBannerAd(Activity activity, String posId);
}
