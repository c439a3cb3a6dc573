/*
 * Singleton that reads SDK-wide flags from the game params and keeps the runtime permission list.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZeusSDK {

    private static final ZeusSDK instance = new ZeusSDK();

    /**
     * Runtime permissions the SDK asks for; a channel plugin drops those it does not need.
     */
    private final List<String> permissions = new ArrayList<>(Arrays.asList(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"));

    public static ZeusSDK getInstance() {
        return instance;
    }

    public boolean isOfflineGame() {
        // A missing key gives null, and parseBoolean(null) is false; only "true", in any letter
        // case, gives true.
        return Boolean.parseBoolean(ParamsUtils.getString("offlineGame"));
    }

    public boolean isTestEnv() {
        return Boolean.parseBoolean(ParamsUtils.getString("testEnv"));
    }

    /**
     * Removes the first equal entry and ignores an absent one; removal works because the list is
     * an ArrayList copy, not the fixed-size view that Arrays.asList returns.
     */
    public void removePermission(String permission) {
        permissions.remove(permission);
    }
}
