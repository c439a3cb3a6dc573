/*
 * Turns a platform's entry in the ad config into a new string map, such as its posIds, and builds
 * a fresh map on each call.
 */
package com.zeus.ads.impl.core.plugin.params;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.core.manager.AdConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformParamsProvider {

    /**
     * The platform's entry in the ad config, such as its posIds; null when there is none.
     */
    public static Map<String, String> getPlatformParams(AdPlatform platform) {
        JSONObject entry = AdConfigManager.getInstance().getConfig().optJSONObject(platform.name());
        if (entry == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = entry.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so GDT_AD's entry gives
            // {bannerPosId=gdt-banner, nativePosId=gdt-native} and a number 5 becomes "5".
            params.put(key, entry.optString(key));
        }
        return params;
    }
}
