/*
 * Connects a game to the Xiaomi game-center SDK for login, payment and exit, and reports each
 * result to the caller's listeners. init must run first: it loads the app id, key and
 * online/offline mode, initializes the SDK, and registers lifecycle callbacks. pay either charges
 * at once or, when sessionReady is false, starts a login that receives the pending PayInfo. Login
 * and pay callbacks are kept in fields, and each is called at most once per request before it is
 * cleared. For online games, player details saved by submitPlayerInfo are read back from the cache
 * when a pay is built.
 */
package com.zeus.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiChannelPlugin {

    static final String TAG = "com.zeus.xiaomi.XiaomiChannelPlugin";

    /**
     * Defaults to true until loadConfig copies the SDK's setting; when false, doPay needs cached
     * player info and sends it as extra data.
     */
    boolean offlineGame = true;

    private String appId;
    private String appKey;

    /**
     * Each pay outcome calls this listener and then sets it to null, so one request reports only
     * once; later SDK results then change only analytics.
     */
    OnChannelPayListener payListener;
    OnChannelLoginListener loginListener;

    /**
     * sessionReady picks pay's route; loggingIn stops repeated login calls from starting a second
     * SDK login, and it is cleared when startMiLogin throws.
     */
    boolean sessionReady = false;
    boolean loggingIn = false;

    /**
     * Set only after MiCommplatform.Init returns without throwing; exit checks it so a failed init
     * never calls the SDK exit.
     */
    boolean initialized = false;

    private static XiaomiChannelPlugin instance;

    /**
     * Created lazily on the first call; every later call returns the same object and the state it
     * holds.
     */
    public static XiaomiChannelPlugin getInstance() {
        if (instance == null) {
            instance = new XiaomiChannelPlugin();
        }
        return instance;
    }

    /**
     * Returns a JSON text such as {"sid":"a","token":"b"}; if a put throws, the exception is
     * logged and the keys added so far are returned.
     */
    String buildLoginParams(String sid, String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sid", sid);
            obj.put("token", token);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        }
        return obj.toString();
    }

    /**
     * Must run before initSdk, because MiAppInfo is filled from appId and appKey.
     */
    private void loadConfig() {
        appId = ParamsUtils.getString("MiAppID");
        appKey = ParamsUtils.getString("MiAppKey");
        offlineGame = ZeusSDK.getInstance().isOfflineGame();
    }

    /**
     * If anything throws, the exception is only logged and initialized stays false.
     */
    private void initSdk(Context context) {
        /**
         * 创建应用信息对象
         */
        try {
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(appId);
            appInfo.setAppKey(appKey);

            /**
             * 调用MiCommplatform的方法将appInfo信息和回调函数传入，并调用初始化方法。
             */
            MiCommplatform.Init(context, appInfo, new MiInitListener(this));

            initialized = true;

            LogUtils.i(TAG, "[sdk init success] ");
        } catch (Exception ex) {
            LogUtils.e(TAG, "Exception", ex);
        }
    }

    /**
     * The two permissions are removed before the SDK starts, and lifecycle callbacks are added
     * only in the app's main process.
     */
    public void init(Context context) {
        LogUtils.i(TAG, "[xiaomi plugin init] v4.0.0");

        ZeusSDK.getInstance().removePermission("android.permission.WRITE_EXTERNAL_STORAGE");
        ZeusSDK.getInstance().removePermission("android.permission.READ_PHONE_STATE");

        loadConfig();
        initSdk(context);

        if (AppUtils.isMainProcess(context)) {
            ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new MiLifecycleCallback(this));
        }
    }

    void doPay(PayInfo payInfo) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payInfo.getZeusOrderId());
        miBuyInfo.setCpUserInfo(payInfo.getPayParams().getDeveloperPayload());
        // Integer division drops the remainder, so a price of 1999 becomes an amount of 19; the
        // test environment then forces the amount to 1.
        int amount = payInfo.getPayParams().getPrice() / 100;
        if (ZeusSDK.getInstance().isTestEnv()) {
            //米内币基准
            amount = 1;
        }
        miBuyInfo.setAmount(amount);
        // Online games fail here with 12003 before any SDK call if submitPlayerInfo has not cached
        // player data.
        if (!offlineGame) {
            ExtraPlayerInfo playerInfo = ZeusCache.getInstance().getObject("XIAOMI_PLAYER_INFO", ExtraPlayerInfo.class);
            if (playerInfo == null) {
                LogUtils.e(TAG, "[no found playerInfo] ");
                if (payListener != null) {
                    payListener.onPayFailed(12003, "no found playerInfo");
                    payListener = null;
                }
                return;
            }
            Bundle bundle = new Bundle();
            // Balance is always sent as "0", and an empty or null party name is replaced with the
            // fixed default text.
            bundle.putString("balance", "0");
            bundle.putString("vip", playerInfo.getVip());
            bundle.putString("lv", playerInfo.getRoleLevel());

            String partyName = playerInfo.getPartyName();
            if (TextUtils.isEmpty(partyName)) {
                partyName = "默认";
            }
            bundle.putString("partyName", partyName);
            bundle.putString("roleName", playerInfo.getRoleName());
            bundle.putString("roleId", playerInfo.getRoleId());
            bundle.putString("serverName", playerInfo.getServerName());
            miBuyInfo.setExtraInfo(bundle);
        }

        // A missing activity and an SDK exception both report code 12003 and clear the listener.
        try {
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                // A new listener is made for each pay, so the result it builds uses that order's
                // ids.
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new XiaomiPayProcessListener(payInfo));
            } else if (payListener != null) {
                payListener.onPayFailed(12003, "activity is null.");
                payListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payListener != null) {
                payListener.onPayFailed(12003, "pay failed."+e.getMessage());
                payListener = null;
            }
        }
    }

    /**
     * Turns the SDK's result code into a callback: 0 is success, -12 is cancel, and any other code
     * is failure. Each route notifies payListener once if it is set, and always logs one analytics
     * event.
     */
    private class XiaomiPayProcessListener implements OnPayProcessListener {

        private PayInfo payInfo;

        XiaomiPayProcessListener(PayInfo payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void finishPayProcess(int code) {
            LogUtils.d(TAG, "[finishPayProcess] " + code);

            // extra becomes, for example, {"code":5,"msg":""} for code 5. That text is the failure
            // message and the analytics payload, and it stays null if building the JSON throws.
            String extra = null;
            try {
                JSONObject ext = new JSONObject();
                ext.put("code", code);
                ext.put("msg", "");
                extra = ext.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (code == 0) {
                if (payListener != null) {
                    // The result repeats the caller's order id, product and payload together with
                    // the Zeus order id.
                    ChannelPayResult payResult = new ChannelPayResult();
                    payResult.setOrderId(payInfo.getPayParams().getOrderId());
                    payResult.setZeusOrderId(payInfo.getZeusOrderId());
                    payResult.setProductId(payInfo.getPayParams().getProductId());
                    payResult.setProductName(payInfo.getPayParams().getProductName());
                    payResult.setDeveloperPayload(payInfo.getPayParams().getDeveloperPayload());
                    payListener.onPaySuccess(payResult);
                    payListener = null;
                }
                ChannelPayAnalytics.payAnalytics(getChannelName(), "channel_pay_success", payInfo, extra);
                return;
            }

            if (code == -12) {
                if (payListener != null) {
                    payListener.onPayCancel();
                    payListener = null;
                }
                ChannelPayAnalytics.payAnalytics(getChannelName(), "channel_pay_cancel", payInfo, extra);
                return;
            }

            if (payListener != null) {
                payListener.onPayFailed(12003, extra);
                payListener = null;
            }

            ChannelPayAnalytics.payAnalytics(getChannelName(), "channel_pay_failed", payInfo, extra);
        }
    }

    /**
     * payInfo is null for a plain login and non-null when pay started the login; it is handed to
     * MiLoginListener.
     */
    private void startMiLogin(final PayInfo payInfo) {
        try {
            MiCommplatform.getInstance().miLogin(ZeusPlatform.getInstance().getActivity(), new MiLoginListener(this, payInfo));
        } catch (Exception e) {
            // On failure the listener gets 301, a pending pay fails with 12003, and loggingIn is
            // cleared, so a later login call can start over.
            if (loginListener != null) {
                loginListener.onLoginFailed(301, e.getMessage());
                loginListener = null;
            }
            if (payInfo != null && payListener != null) {
                payListener.onPayFailed(12003, e.getMessage());
                payListener = null;
            }
            LogUtils.e(TAG, "Exception", e);
            loggingIn = false;
        }
    }

    /**
     * A null listener keeps the one already stored instead of clearing it.
     */
    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
        if (listener != null) {
            payListener = listener;
        }
        if (sessionReady) {
            doPay(payInfo);
        } else {
            startMiLogin(payInfo);
        }
    }

    /**
     * Data is cached only for online games, because only that branch of doPay reads it.
     */
    public void submitPlayerInfo(ExtraPlayerInfo data) {
        if (data == null) {
            LogUtils.e(TAG, "[submitPlayerInfo] data is null.");
        } else {
            LogUtils.d(TAG, "[submitPlayerInfo] " + data);

            //线上
            if (!offlineGame) {
                ZeusCache.getInstance().saveObject("XIAOMI_PLAYER_INFO", data);
            }
        }
    }

    /**
     * A call made while a login is running starts nothing new, but its listener still replaces the
     * stored one, so only the latest caller hears the result.
     */
    public void login(OnChannelLoginListener listener) {
        if (listener != null) {
            loginListener = listener;
        }

        if (loggingIn) {
            LogUtils.d(TAG, "[logining...] ");
        } else {
            loggingIn = true;
            startMiLogin(null);
        }
    }

    public void exit() {
        if (initialized) {
            // The current activity is taken at call time.
            MiCommplatform.getInstance().miAppExit(ZeusPlatform.getInstance().getActivity(), new MiExitListener(this));
        }
    }

    /**
     * Used as the channel tag in every pay analytics event.
     */
    public String getChannelName() {
        return "xiaomi";
    }
}
