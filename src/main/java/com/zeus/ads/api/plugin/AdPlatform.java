/*
 * Ad networks a plugin can belong to; config entries must use these exact names.
 */
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    UC_AD,
    GDT_AD,
    TT_AD
}
