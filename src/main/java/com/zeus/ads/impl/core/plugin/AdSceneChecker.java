/*
 * Decides whether an ad type may show in a scene: the type must be enabled and its "scenes" list
 * must hold an exact match for the scene.
 */
package com.zeus.ads.impl.core.plugin;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.core.manager.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSceneChecker {

    /**
     * The ad type is enabled and its "scenes" list holds the scene.
     */
    public static boolean canShow(AdType adType, String scene) {
        if (!AdPluginSelector.isAdTypeEnabled(adType)) {
            return false;
        }
        // The enabled check above ensures this entry exists, so typeConfig is never null here.
        JSONObject typeConfig = AdConfigManager.getInstance().getConfig().optJSONObject(adType.name());
        JSONArray scenes = typeConfig.optJSONArray("scenes");
        // A missing list matches nothing, and a null scene never equals a listed one; for example,
        // "shop" against ["main"] gives false.
        for (int i = 0; scenes != null && i < scenes.length(); i++) {
            if (scenes.optString(i).equals(scene)) {
                return true;
            }
        }
        return false;
    }
}
