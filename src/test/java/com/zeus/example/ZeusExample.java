/*
 * Prints one line per stage in the form "stage -> [events] lastMessage", so the output shows which
 * callbacks each call produced and in what order.
 */
package com.zeus.example;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zeus.CallbackRecorder;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.banner.BannerAdManager;
import com.zeus.ads.impl.core.manager.AdConfigManager;
import com.zeus.ads.impl.core.plugin.AdPluginSelector;
import com.zeus.ads.stub.StubAdPlugin;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.xiaomi.MiPayService;
import com.zeus.xiaomi.MiUserService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the game's part: hands in params and ad config, registers ad plugins, forwards the main
 * activity and calls each job, printing what comes back. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusExample {

    private final CallbackRecorder recorder = new CallbackRecorder();

    private void step(String name) {
        // Runs the callbacks posted to the main thread before reading them, then clears the list
        // so each line holds only that step's events.
        ShadowLooper.idleMainLooper();
        System.out.println(name + " -> " + recorder.events + " " + recorder.lastMessage);
        recorder.events.clear();
    }

    @Test
    public void run() throws Exception {
        // ZeusSDK turns testEnv and offlineGame into booleans, true and false here.
        ParamsUtils.init(new JSONObject("{\"MiAppID\": \"2882303761517000000\", \"MiAppKey\": \"5761700000000\","
                + " \"offlineGame\": \"false\", \"testEnv\": \"true\"}"));
        AdConfigManager.getInstance().init(new JSONObject("{\"BANNER\": {\"enabled\": true,"
                + " \"platforms\": [\"GDT_AD\", \"TT_AD\"], \"scenes\": [\"main\"]},"
                + " \"NATIVE_BANNER\": {\"enabled\": true},"
                + " \"GDT_AD\": {\"bannerPosId\": \"gdt-banner\", \"nativePosId\": \"gdt-native\"},"
                + " \"TT_AD\": {\"bannerPosId\": \"tt-banner\"}}"));
        StubAdPlugin gdt = new StubAdPlugin(AdPlatform.GDT_AD);
        // With gdt-native failing, the banner show falls back to gdt-banner, as the manager test
        // shows.
        gdt.setNoFill("gdt-native");
        AdPluginSelector.addPlugin(gdt);
        // These add to the static plugin list, so if another test in the same process has
        // registered plugins, a platform can be selected twice.
        AdPluginSelector.addPlugin(new StubAdPlugin(AdPlatform.TT_AD));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiUserService userService = new MiUserService();
        // The user service gets the activity directly, and then the lifecycle manager is told of
        // it so that the rest of the SDK can fetch it.
        userService.init(activity);
        ActivityLifecycleManager.getInstance().onCreate(activity);
        step("init");

        // Gives MiCommplatform an account before login, so login has one to report.
        MiCommplatform.getInstance().setAccount(new MiAccountInfo(10086L, "session-1", "player"));
        userService.login(recorder);
        step("login");

        ExtraPlayerInfo player = new ExtraPlayerInfo();
        player.setRoleId("r-1");
        player.setRoleName("hero");
        player.setRoleLevel("10");
        player.setVip("1");
        player.setServerName("s1");
        userService.submitPlayerInfo(player);
        PayParams params = new PayParams();
        params.setOrderId("order-1");
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setDeveloperPayload("payload-1");
        // 600 cents.
        params.setPrice(600);
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus-1");
        payInfo.setPayParams(params);
        // The recorder gets onPaySuccess with zeusOrderId as its message, or onPayCancel, or
        // onPayFailed with a code.
        new MiPayService().pay(payInfo, recorder);
        step("pay");

        BannerAdManager banner = BannerAdManager.getInstance();
        banner.setAdListener(recorder);
        banner.show(activity, BannerGravity.BOTTOM, "main");
        step("banner show");
        banner.hide();
        step("banner hide");
        // Lifecycle teardown runs first and the full destroy second; the manager test shows the
        // destroy adds no callbacks.
        banner.onActivityDestroy(activity);
        banner.destroy();
        step("banner destroy");

        userService.exit();
        step("exit");
        // Shows whether exit finished the activity.
        System.out.println("activity finishing: " + activity.isFinishing());
    }
}
