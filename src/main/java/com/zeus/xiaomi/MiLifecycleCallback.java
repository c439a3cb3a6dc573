/*
 * Forwards main-activity lifecycle events to the Xiaomi SDK only after the plugin is initialized,
 * so an SDK that was never initialized gets none of them.
 */
package com.zeus.xiaomi;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

/**
 * activity life cycle callback
 */
class MiLifecycleCallback extends ActivityLifecycleAdapter {
    final XiaomiChannelPlugin plugin;

    MiLifecycleCallback(XiaomiChannelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onCreate(Activity activity) {
        if (activity != null && plugin.initialized) {
            MiCommplatform.getInstance().onMainActivityCreate(activity);
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy receives no activity, so the platform's current activity is checked instead to
        // confirm one still exists.
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null && plugin.initialized) {
            MiCommplatform.getInstance().onMainActivityDestory();
        }
    }
}
