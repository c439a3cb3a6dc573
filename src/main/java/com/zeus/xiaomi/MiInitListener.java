/*
 * Receives the Xiaomi game SDK's initialization callbacks and only logs them; the reported login
 * methods, game config and splash end change no state.
 */
package com.zeus.xiaomi;

import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.zeus.log.api.LogUtils;

import java.util.List;

class MiInitListener implements OnInitProcessListener {

    final XiaomiChannelPlugin plugin;

    MiInitListener(XiaomiChannelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void finishInitProcess(List<String> loginMethod, int gameConfig) {
        LogUtils.d(XiaomiChannelPlugin.TAG, "[finishInitProcess] loginMethod=" + loginMethod + ",gameConfig=" + gameConfig);

    }

    @Override
    public void onMiSplashEnd() {
        LogUtils.d(XiaomiChannelPlugin.TAG, "[onMiSplashEnd] ");
    }

}
