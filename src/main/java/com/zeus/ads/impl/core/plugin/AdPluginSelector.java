/*
 * Keeps the registered ad plugins and, for an ad type, picks those named in the type's "platforms"
 * array, and also says whether the type is enabled.
 */
package com.zeus.ads.impl.core.plugin;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.manager.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdPluginSelector {

    /**
     * Static and kept in registration order; addPlugin does not check for duplicates, so a plugin
     * added twice is selected twice.
     */
    private static final List<IAdPlugin> plugins = new ArrayList<>();

    public static void addPlugin(IAdPlugin plugin) {
        plugins.add(plugin);
    }

    /**
     * The registered plugins that support the ad type, in the order of the type's "platforms"
     * list; platforms not listed are left out.
     */
    public static List<IAdPlugin> selectPlugins(AdType adType, JSONObject config) {
        List<IAdPlugin> selected = new ArrayList<>();
        JSONObject typeConfig = config.optJSONObject(adType.name());
        JSONArray platforms = typeConfig == null ? null : typeConfig.optJSONArray("platforms");
        // The outer loop walks the config and the inner one walks the plugins, so the result
        // follows config order: with TT then GDT registered and platforms [GDT_AD, TT_AD], the
        // result is [GDT, TT]. A name with no plugin, such as UC_AD, adds nothing.
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            for (IAdPlugin plugin : plugins) {
                if (plugin.getAdPlatform().name().equals(platforms.optString(i)) && plugin.isSupport(adType)) {
                    selected.add(plugin);
                }
            }
        }
        return selected;
    }

    public static boolean isAdTypeEnabled(AdType adType) {
        JSONObject typeConfig = AdConfigManager.getInstance().getConfig().optJSONObject(adType.name());
        // Reads the managed config rather than a passed one; a missing entry or a missing
        // "enabled" key counts as false.
        return typeConfig != null && typeConfig.optBoolean("enabled");
    }
}
