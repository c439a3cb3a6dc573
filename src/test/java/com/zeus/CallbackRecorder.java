/*
 * Implements the login, pay and banner listeners at once, so one object can be handed to every
 * service and the callbacks land in a single event list that tests compare or print.
 */
package com.zeus;

import android.view.View;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each callback that comes back, as "name" or "name code", with the last message and result.
 */
public class CallbackRecorder implements OnChannelLoginListener, OnChannelPayListener, IBannerAdListener {

    /**
     * Failure callbacks append their code, so onPayFailed(3, "x") adds "onPayFailed 3"; only
     * callers ever clear the list.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Overwritten by every callback, so it is null after a callback with no message, such as
     * onAdShow.
     */
    public String lastMessage;
    public ChannelUserInfo userInfo;
    public ChannelPayResult payResult;

    /**
     * Event and message are always set together, so lastMessage belongs to the last entry in
     * events.
     */
    private void record(String event, String msg) {
        events.add(event);
        lastMessage = msg;
    }

    @Override
    public void onLoginSuccess(ChannelUserInfo userInfo) {
        this.userInfo = userInfo;
        record("onLoginSuccess", userInfo.getChannelExtraInfo());
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        record("onLoginFailed " + code, msg);
    }

    @Override
    public void onPaySuccess(ChannelPayResult result) {
        payResult = result;
        record("onPaySuccess", result.getZeusOrderId());
    }

    @Override
    public void onPayCancel() {
        record("onPayCancel", null);
    }

    @Override
    public void onPayFailed(int code, String msg) {
        record("onPayFailed " + code, msg);
    }

    @Override
    public void onAdCreate() {
        record("onAdCreate", null);
    }

    @Override
    public void onAdDestroyed() {
        record("onAdDestroyed", null);
    }

    @Override
    public void onAdShow() {
        record("onAdShow", null);
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        // The remaining time is dropped; only the fact that a tick came is kept.
        record("onAdTick", null);
    }

    @Override
    public void onAdClick() {
        record("onAdClick", null);
    }

    @Override
    public void onAdHide() {
        record("onAdHide", null);
    }

    @Override
    public void onAdError(int code, String msg) {
        record("onAdError " + code, msg);
    }

    @Override
    public void onBannerReceived(View adView, int width, int height) {
        record("onBannerReceived", null);
    }
}
