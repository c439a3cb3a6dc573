package com.zeus.xiaomi;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

class MiLoginListener implements OnLoginProcessListener {
    final XiaomiChannelPlugin sdk;
    final PayInfo pendingPayInfo;

    MiLoginListener(XiaomiChannelPlugin plugin, PayInfo payInfo) {
        sdk = plugin;
        pendingPayInfo = payInfo;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        // Any non-zero code is a failure. Both pending callbacks are failed and cleared, so each
        // fires at most once.
        if (code != 0) {
            if (sdk.loginListener != null) {
                sdk.loginListener.onLoginFailed(301, "xiaomi account login failed,code=" + code);
                sdk.loginListener = null;
            }
            if (pendingPayInfo != null && sdk.payListener != null) {
                sdk.payListener.onPayFailed(12003, "xiaomi account is not login.");
                sdk.payListener = null;
            }
        } else {
            sdk.sessionReady = true;
            // Concatenation turns the uid into a String.
            String userId = "" + accountInfo.getUid();
            String sessionId = accountInfo.getSessionId();
            String token = sdk.buildLoginParams(userId, sessionId);
            if (sdk.loginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName("xiaomi");
                userInfo.setChannelUserId(userId);
                userInfo.setChannelUserName(accountInfo.getNikename());
                userInfo.setChannelExtraInfo(token);
                sdk.loginListener.onLoginSuccess(userInfo);
                sdk.loginListener = null;
            }
            // A payment deferred until login resumes only for offline games and only after
            // success.
            if (sdk.offlineGame && null != pendingPayInfo) {
                sdk.doPay(pendingPayInfo);
            }
        }
        // Reset on both paths, so a new login can start after any result.
        sdk.loggingIn = false;
    }
}
