/*
 * User service for the Xiaomi channel: init, login, exit and player-info calls go straight to the
 * shared plugin singleton, and isSupportMethod() answers from the fixed name list below.
 */
package com.zeus.xiaomi;

import android.content.Context;

import com.zeus.core.impl.utils.StringUtils;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;

public class MiUserService extends UserServiceAdapter {
    /**
     * isSupportMethod() matches requested names against these through StringUtils.contain().
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin",
            "submitExtraData",
            "exit",
            "userAuth"
    };

    @Override
    public void init(Context activity) {
        XiaomiChannelPlugin.getInstance().init(activity);
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        XiaomiChannelPlugin.getInstance().login(listener);
    }

    @Override
    public void exit() {
        XiaomiChannelPlugin.getInstance().exit();
    }

    @Override
    public void submitPlayerInfo(ExtraPlayerInfo extraPlayerInfo) {
        XiaomiChannelPlugin.getInstance().submitPlayerInfo(extraPlayerInfo);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return StringUtils.contain(supportedMethods, method);
    }
}
