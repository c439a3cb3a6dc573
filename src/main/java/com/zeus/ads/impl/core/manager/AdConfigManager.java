/*
 * Process-wide holder of the ad config JSON; AdPluginSelector, AdSceneChecker and
 * PlatformParamsProvider read it on every call, so a later init takes effect at once.
 */
package com.zeus.ads.impl.core.manager;

import org.json.JSONObject;

/**
 * The game's ad config: one entry per ad type ("enabled", "platforms", "scenes") and one per
 * platform (its posIds).
 */
public class AdConfigManager {

    private static final AdConfigManager instance = new AdConfigManager();

    /**
     * Starts empty, so any lookup before init finds no entry and every ad type reads as disabled.
     */
    private JSONObject config = new JSONObject();

    public static AdConfigManager getInstance() {
        return instance;
    }

    public void init(JSONObject config) {
        this.config = config;
    }

    public JSONObject getConfig() {
        return config;
    }
}
