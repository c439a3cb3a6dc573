/*
 * Stand-in for the Xiaomi game SDK's platform (sign-in, billing and exit dialog), written from
 * the channel plugin's calls. No dialog and no server: each answer is posted on the main looper.
 * The caller hands in the signed-in account; pay answers unpaid unless a test sets the code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;

public class MiCommplatform {

    /** Default answer of a pay: not paid. */
    public static final int PAY_UNPAID = -1;

    private static MiCommplatform instance;

    private final MiAppInfo appInfo;
    private MiAccountInfo account;
    private MiBuyInfo buyInfo;
    private int payCode = PAY_UNPAID;
    private int exitCode = 10001; // the player confirms
    private Activity mainActivity;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        if (TextUtils.isEmpty(appInfo.getAppId()) || TextUtils.isEmpty(appInfo.getAppKey())) {
            throw new IllegalArgumentException("app id and app key are required");
        }
        instance = new MiCommplatform(appInfo);
        // The context is ignored and the answer is fixed: a single "account" login method and
        // gameConfig 0. The real SDK reports what its own set-up found.
        post(() -> listener.finishInitProcess(Collections.singletonList("account"), 0));
    }

    public static MiCommplatform getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MiCommplatform.Init has not run");
        }
        return instance;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * The activity is ignored, and the answer depends only on the account set beforehand. In the
     * real SDK the player signs in through the SDK's own screen on that activity.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo signedIn = account;
        post(() -> listener.finishLoginProcess(signedIn == null ? -1 : 0, signedIn));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        this.buyInfo = buyInfo;
        final int code = payCode;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        post(() -> listener.onExit(code));
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    /** The account the player signed in with; null signs out. */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    /** For tests: the code the next pays answer. */
    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public MiBuyInfo getBuyInfo() {
        return buyInfo;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}
