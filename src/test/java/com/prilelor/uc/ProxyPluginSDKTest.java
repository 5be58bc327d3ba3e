/*
 * Tests ProxyPluginSDK as the host drives it. Each test loads a properties config into
 * PlatformConfig, builds a game Activity, registers a JyslSDK callback that records every (code,
 * data) pair, and runs applicationOnCreate and initsdk. UC events are pushed into the plug-in's
 * receivers with UCGameSdk.sendEvent. Outcomes are read from the recorded codes,
 * UCGameSdk.lastParams, GismSDK.received, EventController.sent and PayController's order store.
 * These singletons and PrileLorConfig statics outlive each test, so noLogin resets login state
 * first, and several asserts only look at entries added after a recorded size.
 */
package com.prilelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcCheckOrderIdCallback;
import com.dcproxy.framework.httpcontroller.EventController;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.httpcontroller.PayController;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.gism.sdk.GismSDK;
import com.prilelor.uc.plugin.AccountInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each feature as the host uses it: the game's Activity and callback in JyslSDK, then the plug-in's calls. */
@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
    /**
     * appId 123 is the UC game id the tests expect, orientation 0 means landscape, Game_Type h5
     * turns on signing in again after a failure, and the three gism keys open Gism. The JYSL ids
     * come back as strings in the init result. Variants use String.replace, so replacing a whole
     * "key=value" with "" removes that key.
     */
    private static final String CONFIG = "appId=123\norientation=0\nGame_Type=h5\ngismAppID=g1\ngismAppName=Game\n"
            + "gismAppChannel=uc\nJYSL_GAMEID=7\nJYSL_PARTNERID=8\nJYSL_CHANNEL_ID=9\nJYSL_GAME_PKG=com.game\n";

    /** A framework activity: its class name is what the plug-in tracks. */
    public static class ProxyActivity extends Activity {
    }

    /**
     * The same singleton is shared by every test, so state left by one test is visible in the
     * next.
     */
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    private final UCGameSdk uc = UCGameSdk.defaultSdk();
    /**
     * Kept in parallel: the data at index i of results belongs to the code at index i of codes,
     * which result relies on.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<JSONObject> results = new ArrayList<JSONObject>();
    private Activity game;

    @Before
    public void noLogin() {
        // Clears any login left by an earlier test, so each test starts signed out.
        PrileLorConfig.sUid = null;
        PrileLorConfig.sToken = null;
        PrileLorConfig.getInstance().setIsLogin(false);
        // A launch brought to front sets this flag, as aRepeatedLaunchFinishesTheActivity asserts,
        // so it is cleared for tests that expect a fresh launch.
        sdk.mRepeatCreate = false;
    }

    /** The host's start: config, the game's Activity and callback, then applicationOnCreate and initsdk. */
    private void start(String config, Intent launch) throws Exception {
        // The config has to be loaded first, because applicationOnCreate reads it to decide
        // isOpenGism.
        PlatformConfig.getInstance().load(new StringReader(config));
        // The launch Intent reaches the activity, so a flag such as FLAG_ACTIVITY_BROUGHT_TO_FRONT
        // can mark a repeated launch.
        game = Robolectric.buildActivity(Activity.class, launch).setup().get();
        JyslSDK.getInstance().init(game, (code, data) -> {
            codes.add(code);
            results.add(data);
        });
        sdk.applicationOnCreate(game.getApplication());
        sdk.initsdk();
        // Runs whatever initsdk posted to the main looper, so the init result (code 1 or 2) is
        // recorded before start returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(String config) throws Exception {
        start(config, new Intent(Intent.ACTION_MAIN));
    }

    private JSONObject result(int code) {
        // Takes the latest result for a code: with codes [1, 7, 7], result(7) returns the data at
        // index 2, and a code never seen gives null.
        int at = codes.lastIndexOf(code);
        return at < 0 ? null : results.get(at);
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, APNUtil.isNetworkAvailable returns false for this context.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Only the create time varies, so tests can compare a numeric time with text that does not
     * parse; the level is always 12.
     */
    private DcRoleParam role(String createTime) {
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleCreateTime(createTime);
        role.setRoleLevel(12);
        return role;
    }

    /**
     * A price of 6.0f shows up as "6.0" in amount and as 6 in the integer price field.
     */
    private DcPayParam payment() {
        DcPayParam pay = new DcPayParam();
        pay.setCpBill("cp-1");
        pay.setProductId("p6");
        pay.setProductName("60 gems");
        pay.setPrice(6.0f);
        pay.setExtension("ext");
        pay.setServerId("s1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        return pay;
    }

    // ---- application start, channel init, start-up, lifecycle

    @Test
    public void applicationStartOpensGismOnlyWhenAllThreeValuesAreSet() throws Exception {
        start(CONFIG);
        // Reloading without gismAppChannel and calling applicationOnCreate again turns Gism off,
        // so the flag is worked out again on every call.
        assertTrue(sdk.isOpenGism());
        PlatformConfig.getInstance().load(new StringReader(CONFIG.replace("gismAppChannel=uc", "")));
        sdk.applicationOnCreate(game.getApplication());
        assertFalse(sdk.isOpenGism());
    }

    @Test
    public void initReportsCode1WithTheGameIds() throws Exception {
        start(CONFIG);
        // Code 1 carries the JYSL ids as strings, and the ParamInfo given to initSdk holds appId
        // 123 parsed as an int.
        JSONObject init = result(1);
        assertEquals("7", init.getString("game_id"));
        assertEquals("8", init.getString("partner_id"));
        assertEquals("9", init.getString("channel_id"));
        assertEquals("com.game", init.getString("game_pkg"));
        assertTrue(PrileLorConfig.getInstance().isInit());
        ParamInfo gameParams = (ParamInfo) uc.lastParams("initSdk").get("gameParams");
        assertEquals(123, gameParams.getGameId());
        assertEquals(UCOrientation.LANDSCAPE, gameParams.getOrientation());
    }

    @Test
    public void anOrientationOtherThan0GivesPortrait() throws Exception {
        // Any orientation value other than 0, here 1, gives PORTRAIT.
        start(CONFIG.replace("orientation=0", "orientation=1"));
        assertEquals(UCOrientation.PORTRAIT, ((ParamInfo) uc.lastParams("initSdk").get("gameParams")).getOrientation());
    }

    @Test
    public void gameId0FailsWithCode2AndTheNetworkCheck() throws Exception {
        // With appId 0, UCGameSdk.initSdk sees gameId 0, which is not above 0, and sends event 2
        // instead of 1. So no code 1 is reported, code 2 carries the game ids and init stays
        // false.
        start(CONFIG.replace("appId=123", "appId=0"));
        assertNull(result(1));
        assertEquals("7", result(2).getString("game_id"));
        assertFalse(PrileLorConfig.getInstance().isInit());
        // Sending event 2 again while offline shows that the failure handler checks the network
        // and shows the no-network dialog.
        goOffline();
        uc.sendEvent(2, "invalid gameId");
        assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test(expected = NumberFormatException.class)
    public void aNonNumericAppIdThrowsOutOfInitsdk() throws Exception {
        // Integer.parseInt rejects "abc", and the NumberFormatException passes out of initsdk and
        // start.
        start(CONFIG.replace("appId=123", "appId=abc"));
    }

    @Test
    public void aRepeatedLaunchFinishesTheActivity() throws Exception {
        // A launch Intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT is treated as a repeat: the flag
        // is set and the game activity is finishing.
        start(CONFIG, new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(sdk.mRepeatCreate);
        assertTrue(game.isFinishing());
    }

    @Test
    public void ucsdkStartsGismAndReportsTheLaunch() throws Exception {
        start(CONFIG);
        // Only the Gism entries added by ucsdk are compared: debug, init with appID, appName and
        // channel joined by "/", then launch.
        int before = GismSDK.received.size();
        sdk.ucsdk();
        assertEquals(List.of("debug", "init g1/Game/uc", "launch"), GismSDK.received.subList(before, GismSDK.received.size()));
    }

    @Test
    public void ucsdkOfflineShowsTheDialogAndReportsNoLaunch() throws Exception {
        start(CONFIG);
        goOffline();
        sdk.ucsdk();
        // Offline, ucsdk records no launch as the latest Gism entry and shows the no-network
        // dialog.
        assertFalse(GismSDK.received.get(GismSDK.received.size() - 1).equals("launch"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button and idling the looper should start the system settings
        // screen for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.SETTINGS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void onResumeChecksOrdersAndARepeatsOnDestroyKeepsTheReceivers() throws Exception {
        start(CONFIG);
        DcPayParam pay = payment();
        // Stores an unpaid order and sets isPaySuccess to 1; onResume should reset the flag to 0
        // and keep the order, because it was never marked paid.
        PayController.addOrderId(game, "lifecycle-1", pay);
        PrileLorConfig.isPaySuccess = 1;
        sdk.onResume();
        assertEquals(0, PrileLorConfig.isPaySuccess);
        assertSame(pay, PayController.queryOrderId(game, "lifecycle-1"));
        // A second start with the repeat flag, then onDestroy: Gism still gets "exit", and
        // sendEvent(13) reaches exactly one subscribed method, so the receivers are still
        // registered.
        start(CONFIG, new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        sdk.onDestroy();
        assertEquals("exit", GismSDK.received.get(GismSDK.received.size() - 1));
        assertEquals(1, uc.sendEvent(13, null));
    }

    // ---- login, logout, role data, exit

    @Test
    public void loginFinishesProxyActivitiesAndVerifiesTheSession() throws Exception {
        start(CONFIG);
        // The ProxyActivity is created before login so that login can finish it.
        Activity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        // UCGameSdk.login sends event 4 with a fresh 32-character sid; after verification sUid is
        // set and sAccount is "uc_" followed by the uid.
        sdk.login();
        assertTrue(proxy.isFinishing());
        assertTrue(PrileLorConfig.getInstance().isLogin());
        assertNotNull(PrileLorConfig.sUid);
        assertEquals("uc_" + PrileLorConfig.sUid, PrileLorConfig.sAccount);
    }

    @Test
    public void loginFailureReportsCode4AndReopensLoginOnlyForH5() throws Exception {
        // With a native game type, event 5 gives code 4 with the message for a failed login, and
        // the user stays signed out.
        start(CONFIG.replace("Game_Type=h5", "Game_Type=native"));
        uc.sendEvent(5, "cancelled");
        assertEquals("登录失败", result(4).getString("msg"));
        assertFalse(PrileLorConfig.getInstance().isLogin());
        // With h5, the same event starts a new login, which UCGameSdk always completes, so the
        // user ends up logged in.
        start(CONFIG);
        uc.sendEvent(5, "cancelled");
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void aFailedVerificationLogsInAgainForH5() throws Exception {
        start(CONFIG);
        // Event 4 with an empty sid fails verification; for h5 the plug-in logs in again and gets
        // a new uid.
        uc.sendEvent(4, "");
        assertTrue(PrileLorConfig.getInstance().isLogin());
        assertNotNull(PrileLorConfig.sUid);
    }

    @Test
    public void logoutReportsCode7WithTheLastAccount() throws Exception {
        // A native game type is used so that no automatic login gets in the way of checking
        // logout.
        start(CONFIG.replace("Game_Type=h5", "Game_Type=native"));
        sdk.login();
        String uid = PrileLorConfig.sUid;
        AccountInfo.instance().setSid("sid");
        // Logout reports code 7 with the last uid and "uc_" account, empties the AccountInfo sid
        // and clears the login flag.
        sdk.logout();
        assertEquals(uid, result(7).getString("uid"));
        assertEquals("uc_" + uid, result(7).getString("account"));
        assertEquals("", AccountInfo.instance().getSid());
        assertFalse(PrileLorConfig.getInstance().isLogin());
        // The recorded results are cleared, so the code 7 found next can only come from event 14.
        results.clear();
        codes.clear();
        uc.sendEvent(14, null);
        assertEquals(uid, result(7).getString("uid"));
    }

    @Test
    public void roleDataGoesToUcAndGism() throws Exception {
        start(CONFIG);
        PrileLorConfig.onCreateRoleInfo = role("1700000000");
        PrileLorConfig.onEnterRoleInfo = role("1700000000");
        PrileLorConfig.onLevelUpRoleInfo = role("1700000000");
        int before = GismSDK.received.size();
        sdk.createRole();
        // createRole maps serverId and serverName to zoneId and zoneName, and sends the create
        // time and level as longs: "1700000000" becomes 1700000000L and 12 becomes 12L.
        SDKParams submitted = uc.lastParams("submitRoleData");
        assertEquals("r1", submitted.get("roleId"));
        assertEquals("Hero", submitted.get("roleName"));
        assertEquals("s1", submitted.get("zoneId"));
        assertEquals("Server 1", submitted.get("zoneName"));
        assertEquals(1700000000L, submitted.get("roleCTime"));
        assertEquals(12L, submitted.get("roleLevel"));
        sdk.enterGame();
        sdk.roleUpLevel();
        // Gism receives, in order, an empty role entry, an enterGame custom event with the role
        // fields, and an upgrade carrying the level.
        assertEquals(List.of("role{}",
                "custom{action=enterGame, serverId=s1, serverName=Server 1, roleId=r1, roleName=Hero, roleLevel=12}",
                "upgrade{level=12}"), GismSDK.received.subList(before, GismSDK.received.size()));
    }

    @Test
    public void aBadCreateTimeLeavesOutTimeAndLevelAndANullRoleSubmitsNothing() throws Exception {
        start(CONFIG);
        // "yesterday" does not parse as a number, so both roleCTime and roleLevel are left out,
        // while the role id is still sent.
        PrileLorConfig.onCreateRoleInfo = role("yesterday");
        sdk.createRole();
        SDKParams submitted = uc.lastParams("submitRoleData");
        assertEquals("r1", submitted.get("roleId"));
        assertFalse(submitted.containsKey("roleCTime"));
        assertFalse(submitted.containsKey("roleLevel"));
        // With no enter-role info, enterGame submits nothing, so lastParams still holds the very
        // same map as before.
        PrileLorConfig.onEnterRoleInfo = null;
        sdk.enterGame();
        assertSame(submitted, uc.lastParams("submitRoleData"));
    }

    @Test
    public void exitFinishesTheGameAndACancelWithoutLoginReportsCode14() throws Exception {
        start(CONFIG);
        // Event 16 (exit cancelled) reports code 14 only while no user is logged in.
        uc.sendEvent(16, "cancelled");
        assertTrue(codes.contains(14));
        sdk.login();
        codes.clear();
        uc.sendEvent(16, "cancelled");
        assertFalse(codes.contains(14));
        // onBackPressed consumes the press and runs the exit flow; UCGameSdk.exit confirms it, so
        // the game activity is finishing.
        assertTrue(sdk.onBackPressed());
        assertTrue(game.isFinishing());
        // After the exit, a new login does not sign the user in again.
        PrileLorConfig.getInstance().setIsLogin(false);
        sdk.login();
        assertFalse(PrileLorConfig.getInstance().isLogin());
    }

    // ---- pay and the order check

    @Test
    public void payWithoutLoginOpensLoginAndPaysNothing() throws Exception {
        start(CONFIG);
        // Without a login, localpay opens login and calls UC pay nothing, so the stored pay params
        // stay the same object.
        SDKParams lastPay = uc.lastParams("pay");
        sdk.localpay(payment());
        assertTrue(PrileLorConfig.getInstance().isLogin());
        assertSame(lastPay, uc.lastParams("pay"));
    }

    @Test
    public void payRecordsTheOrderAndUcAnswersUnpaid() throws Exception {
        start(CONFIG);
        sdk.login();
        int before = GismSDK.received.size();
        DcPayParam pay = payment();
        sdk.localpay(pay);
        // Checks the pay call: callbackInfo is orderId and appId joined by "|", amount is "6.0",
        // and sign is 32 lowercase hex digits with signType MD5. The order stays stored with pay
        // type UC. UCGameSdk.pay answers unpaid, so isPaySuccess stays 0 and Gism records an
        // unpaid pay of 6.0.
        SDKParams sent = uc.lastParams("pay");
        String orderId = pay.getOrderID();
        assertEquals(orderId + "|123", sent.get("callbackInfo"));
        assertEquals(orderId, sent.get("cpOrderId"));
        assertEquals("6.0", sent.get("amount"));
        assertEquals("s1", sent.get("serverId"));
        assertEquals("MD5", sent.get("signType"));
        assertTrue(((String) sent.get("sign")).matches("[0-9a-f]{32}"));
        assertNotEquals("", sent.get("accountId"));
        assertSame(pay, PayController.queryOrderId(game, orderId));
        assertEquals("UC", pay.getPayType());
        assertEquals(0, PrileLorConfig.isPaySuccess);
        assertTrue(GismSDK.received.subList(before, GismSDK.received.size()).contains("pay{isPaySuccess=false, payAmount=6.0}"));
    }

    @Test
    public void aPaidOrderReportsCode9AndIsRemoved() throws Exception {
        start(CONFIG);
        sdk.login();
        DcPayParam pay = payment();
        sdk.localpay(pay);
        // Marking the order paid makes the onResume check report code 9 with the stored payment
        // fields (integer price 6 from 6.0f), set isPaySuccess to 1, remove the order and log
        // pay_close_by_auto_success.
        PartnerController.markPaid(pay.getOrderID());
        sdk.onResume();
        JSONObject paid = result(9);
        assertEquals(PrileLorConfig.sUid, paid.getString("uid"));
        assertEquals("cp-1", paid.getString("cpOrderNo"));
        assertEquals(pay.getOrderID(), paid.getString("orderNo"));
        assertEquals("6.0", paid.getString("amount"));
        assertEquals("ext", paid.getString("extension"));
        assertEquals("p6", paid.getString("productId"));
        assertEquals("60 gems", paid.getString("productName"));
        assertEquals(6, paid.getInt("price"));
        assertEquals("UC", paid.getString("payType"));
        assertEquals(1, PrileLorConfig.isPaySuccess);
        assertNull(PayController.queryOrderId(game, pay.getOrderID()));
        assertEquals("pay_close_by_auto_success", EventController.sent.get(EventController.sent.size() - 1));
        assertEquals("pay{isPaySuccess=true, payAmount=6.0}", GismSDK.received.get(GismSDK.received.size() - 1));
    }

    @Test
    public void aPaidOrderWithoutStoredParametersStillReportsCode9() throws Exception {
        start(CONFIG);
        sdk.login();
        // An order stored with null parameters still reports code 9 with the uid and is removed
        // once it is paid.
        PayController.addOrderId(game, "lost-1", null);
        PartnerController.markPaid("lost-1");
        sdk.onResume();
        assertEquals(PrileLorConfig.sUid, result(9).getString("uid"));
        assertNull(PayController.queryOrderId(game, "lost-1"));
    }

    @Test
    public void anAnswerWithoutDataChangesNothing() throws Exception {
        start(CONFIG);
        PrileLorConfig.isPaySuccess = 1;
        // An answer with an empty JSON object leaves isPaySuccess at the 1 it was set to.
        DcCheckOrderIdCallback.getCheckOrderListener().onFinished(1, "checkState", new JSONObject());
        assertEquals(1, PrileLorConfig.isPaySuccess);
    }
}
