/*
 * Holds the game's params JSON; getString gives null for an absent key, and every key reads as
 * absent before init.
 */
package com.zeus.core.impl.utils;

import org.json.JSONObject;

/**
 * The params that the game hands in.
 */
public class ParamsUtils {

    private static JSONObject params = new JSONObject();

    public static void init(JSONObject gameParams) {
        params = gameParams;
    }

    public static String getString(String key) {
        return params.optString(key, null);
    }
}
