/*
 * Game-facing singleton that hands out the main activity held by ActivityLifecycleManager, so it
 * returns null until onCreate is forwarded and again after onDestroy.
 */
package com.zeus.core.api;

import android.app.Activity;

import com.zeus.core.impl.ActivityLifecycleManager;

/**
 * Entry point of the SDK for the game.
 */
public class ZeusPlatform {

    private static final ZeusPlatform instance = new ZeusPlatform();

    public static ZeusPlatform getInstance() {
        return instance;
    }

    /**
     * The game's main activity, as forwarded to ActivityLifecycleManager; null once it is destroyed.
     */
    public Activity getActivity() {
        return ActivityLifecycleManager.getInstance().getActivity();
    }
}
