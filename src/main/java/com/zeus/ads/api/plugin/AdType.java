/*
 * Ad kinds whose names key the type entries in the ad config.
 */
package com.zeus.ads.api.plugin;

public enum AdType {
    BANNER,
    NATIVE_BANNER
}
