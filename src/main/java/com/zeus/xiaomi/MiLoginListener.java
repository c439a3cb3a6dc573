/*
 * Handles the Xiaomi account login result, reports it to the plugin's pending login and pay
 * listeners, and clears each listener so it fires once. On success it marks the session ready and
 * builds the channel user info with a token from buildLoginParams(). For offline games it then
 * resumes a pending payment. loggingIn is reset whatever the outcome.
 */
package com.zeus.xiaomi;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

class MiLoginListener implements OnLoginProcessListener {
    final XiaomiChannelPlugin plugin;
    /**
     * Set when the login was started by a payment; only then is the pay listener told about a
     * failed login.
     */
    final PayInfo pendingPayInfo;

    MiLoginListener(XiaomiChannelPlugin plugin, PayInfo payInfo) {
        this.plugin = plugin;
        pendingPayInfo = payInfo;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        if (code != 0) {
            if (plugin.loginListener != null) {
                plugin.loginListener.onLoginFailed(301, "xiaomi account login failed,code=" + code);
                plugin.loginListener = null;
            }
            if (pendingPayInfo != null && plugin.payListener != null) {
                plugin.payListener.onPayFailed(12003, "xiaomi account is not login.");
                plugin.payListener = null;
            }
        } else {
            plugin.sessionReady = true;
            String userId = "" + accountInfo.getUid();
            String sessionId = accountInfo.getSessionId();
            String token = plugin.buildLoginParams(userId, sessionId);
            if (plugin.loginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName("xiaomi");
                userInfo.setChannelUserId(userId);
                userInfo.setChannelUserName(accountInfo.getNikename());
                userInfo.setChannelExtraInfo(token);
                plugin.loginListener.onLoginSuccess(userInfo);
                plugin.loginListener = null;
            }
            // Online games do not resume the pending payment here.
            if (plugin.offlineGame && null != pendingPayInfo) {
                plugin.doPay(pendingPayInfo);
            }
        }
        plugin.loggingIn = false;
    }
}
