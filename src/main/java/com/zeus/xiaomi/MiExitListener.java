/*
 * Handles the result of the Xiaomi game SDK exit dialog: code 10001 shuts the app down through
 * AppUtils.exitApp(), and any other code is ignored.
 */
package com.zeus.xiaomi;

import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

class MiExitListener implements OnExitListner {

    final XiaomiChannelPlugin plugin;

    MiExitListener(XiaomiChannelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onExit(int code) {
        if (code == 10001) {
            try {
                // A failure while exiting is logged as a warning instead of being thrown back into
                // the SDK.
                AppUtils.exitApp();
            } catch (Exception e) {
                LogUtils.w(XiaomiChannelPlugin.TAG, "Exception:" + e);
            }
        }
    }
}
