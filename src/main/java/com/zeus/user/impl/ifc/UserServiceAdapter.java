/*
 * The defaults do nothing: login never calls its listener and no method counts as supported, while
 * init accepts any Context.
 */
package com.zeus.user.impl.ifc;

import android.content.Context;

import com.zeus.user.api.entity.ExtraPlayerInfo;

/**
 * User service of a channel; a channel overrides what it offers.
 */
public abstract class UserServiceAdapter {

    public void init(Context activity) {
    }

    public void login(OnChannelLoginListener listener) {
    }

    public void exit() {
    }

    public void submitPlayerInfo(ExtraPlayerInfo extraPlayerInfo) {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }
}
