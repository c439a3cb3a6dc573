/*
 * Drives MiUserService and MiPayService against MiCommplatform under Robolectric, checking which
 * callbacks reach a CallbackRecorder. Every MiCommplatform answer is posted to the main looper, so
 * each test makes its call and then drains the looper with ShadowLooper.idleMainLooper() before
 * asserting. setUp clears the plugin fields that carry login and session state, builds a started
 * activity, and runs initChannel. It then sets a signed-in account, so each test begins with a
 * ready channel and a known player.
 */
package com.zeus.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zeus.CallbackRecorder;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelPluginTest {

    private final MiUserService userService = new MiUserService();
    private final CallbackRecorder recorder = new CallbackRecorder();
    private XiaomiChannelPlugin plugin;
    private Activity activity;

    /**
     * Params must be loaded before userService.init, because init reads them: an empty app key
     * leaves plugin.initialized false (see the first test). offlineGame goes in as the string
     * "true" or "false".
     */
    private void initChannel(boolean offlineGame, String appKey) throws Exception {
        ParamsUtils.init(new JSONObject().put("MiAppID", "2882").put("MiAppKey", appKey)
                .put("offlineGame", "" + offlineGame).put("testEnv", "false"));
        userService.init(activity);
        ActivityLifecycleManager.getInstance().onCreate(activity);
    }

    /**
     * Fixed ids make the assertions predictable. The price is in the plugin's own unit: the tests
     * show 650 reaching MiBuyInfo as an amount of 6, so the remainder is dropped.
     */
    private PayInfo payInfo(int price) {
        PayParams params = new PayParams();
        params.setOrderId("order-1");
        params.setProductId("gem_60");
        params.setDeveloperPayload("payload-1");
        params.setPrice(price);
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus-1");
        payInfo.setPayParams(params);
        return payInfo;
    }

    /**
     * Sets the code the next pay answers, pays 650, then drains the looper so the answer reaches
     * recorder. It returns the order that was last handed to miUniPay.
     */
    private MiBuyInfo pay(int code) {
        MiCommplatform.getInstance().setPayCode(code);
        new MiPayService().pay(payInfo(650), recorder);
        ShadowLooper.idleMainLooper();
        return MiCommplatform.getInstance().getBuyInfo();
    }

    @Before
    public void setUp() throws Exception {
        // getInstance hands back a plugin whose fields persist across tests, so these fields are
        // reset here to keep one test's login or session from leaking into the next.
        plugin = XiaomiChannelPlugin.getInstance();
        plugin.sessionReady = false;
        plugin.loggingIn = false;
        plugin.loginListener = null;
        plugin.payListener = null;
        // setup() takes the activity through create, start and resume, so it is live when it is
        // handed to the channel.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        initChannel(true, "key-1");
        // These values are what loginGivesTheChannelUser expects: uid 42, session "session-1",
        // name "Player".
        MiCommplatform.getInstance().setAccount(new MiAccountInfo(42L, "session-1", "Player"));
        // Clears killed-process records so exitEndsTheAppOnlyWhenConfirmed sees only its own kill.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void initHandsAppInfoAndActivityLifecycleToTheChannel() throws Exception {
        assertEquals("2882", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertEquals("key-1", MiCommplatform.getInstance().getAppInfo().getAppKey());
        assertSame(activity, MiCommplatform.getInstance().getMainActivity());
        // onDestroy is forwarded to MiCommplatform, which clears its main activity.
        ActivityLifecycleManager.getInstance().onDestroy();
        assertNull(MiCommplatform.getInstance().getMainActivity());

        plugin.initialized = false;
        // With an empty key, init leaves initialized false. The exit that follows finishes
        // nothing, even though MiCommplatform's exit code still confirms.
        initChannel(true, "");
        assertFalse(plugin.initialized);
        userService.exit();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginGivesTheChannelUser() {
        userService.login(recorder);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("onLoginSuccess"), recorder.events);
        assertEquals("xiaomi", recorder.userInfo.getChannelName());
        assertEquals("42", recorder.userInfo.getChannelUserId());
        assertEquals("Player", recorder.userInfo.getChannelUserName());
        // sid carries the uid as text, and token carries the session id.
        assertEquals("{\"sid\":\"42\",\"token\":\"session-1\"}", recorder.userInfo.getChannelExtraInfo());
    }

    @Test
    public void loginFailsWithoutAccountAndRunsOnceAtATime() {
        MiCommplatform.getInstance().setAccount(null);
        userService.login(recorder);
        ShadowLooper.idleMainLooper();
        // MiCommplatform answers -1 with a null account, and the plugin reports this as its own
        // code 301.
        assertEquals(Collections.singletonList("onLoginFailed 301"), recorder.events);

        MiCommplatform.getInstance().setAccount(new MiAccountInfo(42L, "session-1", "Player"));
        CallbackRecorder first = new CallbackRecorder();
        userService.login(first);
        // While the first login is pending, this second call posts no new request but takes over
        // the callback. So first hears nothing, and recorder gets the single answer.
        userService.login(recorder);
        // one login answer is queued, not two
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(first.events.isEmpty());
        assertEquals(Arrays.asList("onLoginFailed 301", "onLoginSuccess"), recorder.events);
    }

    @Test
    public void payReportsEachAnswer() throws Exception {
        // A ready session skips sign-in, unlike offlinePaySignsInFirst.
        plugin.sessionReady = true;
        MiBuyInfo buyInfo = pay(0);
        assertEquals("zeus-1", buyInfo.getCpOrderId());
        assertEquals("payload-1", buyInfo.getCpUserInfo());
        assertEquals(6, buyInfo.getAmount());
        // An offline game sends no player extras.
        assertNull(buyInfo.getExtraInfo());
        assertEquals("order-1", recorder.payResult.getOrderId());
        assertEquals("zeus-1", recorder.payResult.getZeusOrderId());
        assertEquals("gem_60", recorder.payResult.getProductId());

        pay(-12);
        pay(MiCommplatform.PAY_UNPAID);
        // -12 maps to cancel, and any other non-zero code maps to failure 12003. The failure
        // message is JSON that carries the raw code.
        assertEquals(Arrays.asList("onPaySuccess", "onPayCancel", "onPayFailed 12003"), recorder.events);
        assertEquals(MiCommplatform.PAY_UNPAID, new JSONObject(recorder.lastMessage).getInt("code"));

        // a new stand-in answers unpaid
        initChannel(true, "key-1");
        // Re-init builds a fresh MiCommplatform, so payCode is back to PAY_UNPAID. After three
        // earlier answers, this failure is event index 3.
        new MiPayService().pay(payInfo(650), recorder);
        ShadowLooper.idleMainLooper();
        assertEquals("onPayFailed 12003", recorder.events.get(3));

        ParamsUtils.init(new JSONObject().put("testEnv", "true"));
        // With testEnv true, the amount is 1 whatever the price.
        assertEquals(1, pay(0).getAmount());
    }

    @Test
    public void offlinePaySignsInFirst() {
        MiBuyInfo buyInfo = pay(0);
        // The pay started with sessionReady false, so the plugin signed in first, then sent the
        // order.
        assertTrue(plugin.sessionReady);
        assertEquals("zeus-1", buyInfo.getCpOrderId());
        assertEquals(Collections.singletonList("onPaySuccess"), recorder.events);
    }

    @Test
    public void onlinePaySendsTheSubmittedPlayerInfo() throws Exception {
        ExtraPlayerInfo player = new ExtraPlayerInfo();
        player.setRoleId("r-1");
        player.setRoleName("hero");
        player.setRoleLevel("10");
        player.setVip("3");
        player.setPartyName("");
        player.setServerName("s1");
        // an offline game keeps no player info
        userService.submitPlayerInfo(player);
        initChannel(false, "key-1");
        plugin.sessionReady = true;
        // An online game with no player info fails the pay (12003) even though MiCommplatform
        // would answer 0.
        pay(0);
        assertEquals(Collections.singletonList("onPayFailed 12003"), recorder.events);

        userService.submitPlayerInfo(player);
        // A null submit is ignored and keeps the earlier player.
        userService.submitPlayerInfo(null);
        Bundle extra = pay(0).getExtraInfo();
        // The empty party name is replaced by a fixed default.
        assertEquals("默认", extra.getString("partyName"));
        assertEquals("r-1", extra.getString("roleId"));
        assertEquals("hero", extra.getString("roleName"));
        assertEquals("10", extra.getString("lv"));
        assertEquals("3", extra.getString("vip"));
        assertEquals("s1", extra.getString("serverName"));
        // balance is always sent as "0".
        assertEquals("0", extra.getString("balance"));
        assertEquals("onPaySuccess", recorder.events.get(1));
    }

    @Test
    public void exitEndsTheAppOnlyWhenConfirmed() {
        MiCommplatform.getInstance().setExitCode(10002);
        // Any code other than 10001 leaves the activity and the process alone.
        userService.exit();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.getInstance().setExitCode(10001);
        userService.exit();
        ShadowLooper.idleMainLooper();
        // 10001 both finishes the activity and kills the process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void servicesTellWhatTheyOffer() {
        assertTrue(userService.isSupportMethod("login"));
        assertFalse(userService.isSupportMethod("pay"));
        assertEquals("xiaomi", new MiPayService().getPayPlatform());
    }
}
