/*
 * Plays the host's part under Robolectric to show the plug-in end to end, printing each step. One
 * shared properties text configures both the plug-in, through PlatformConfig, and the game's own
 * role and pay items. The steps follow the host's order: application start, channel init,
 * start-up, login, role data, payment, order check, then logout and exit. The plug-in, UCGameSdk
 * and PrileLorConfig are process-wide singletons or statics, so each step sees the state the
 * earlier ones left. The game's JyslSDK callback prints every result code.
 */
package com.prilelor.uc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.httpcontroller.PayController;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.gism.sdk.GismSDK;
import com.prilelor.uc.ProxyPluginSDK;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the host's part under Robolectric: the game reads its config and items from the file
 * named by -Dgame.config, hands its Activity and result callback to JyslSDK, and calls the
 * plug-in the way the framework does, printing what the game and the UC and Gism stand-ins get.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** A framework activity open at login; the plug-in finishes it once the user signs in. */
    public static class ProxyActivity extends Activity {
    }

    /**
     * Prefixes each line so the host's output stands apart from the plug-in's own logging.
     */
    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    @Test
    public void run() throws Exception {
        // An unset or empty game.config property falls back to example/game.properties, resolved
        // against the working directory.
        String path = System.getProperty("game.config", "");
        String text = new String(Files.readAllBytes(Paths.get(path.isEmpty() ? "example/game.properties" : path)), StandardCharsets.UTF_8);
        Properties items = new Properties();
        // The same text is parsed twice: here for the game's role and pay items, and below into
        // PlatformConfig so the plug-in reads identical keys.
        items.load(new StringReader(text));
        PlatformConfig.getInstance().load(new StringReader(text));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's result callback must be registered before the plug-in starts, since initsdk
        // already reports a result code through it.
        JyslSDK.getInstance().init(game, (code, data) -> print("game got code " + code + ": " + data));
        ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
        UCGameSdk uc = UCGameSdk.defaultSdk();

        // applicationOnCreate runs first because it decides isOpenGism from the loaded config;
        // initsdk then starts the channel.
        sdk.applicationOnCreate(game.getApplication());
        print("applicationOnCreate: isOpenGism = " + sdk.isOpenGism());
        sdk.initsdk();
        // Runs any work initsdk posted to the main looper, so the init result is printed before
        // ucsdk runs.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.ucsdk();

        // The ProxyActivity has to exist before login, because login finishes it once the user is
        // signed in.
        Activity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        sdk.login();
        print("login: uid = " + PrileLorConfig.sUid + ", account = " + PrileLorConfig.sAccount + ", logged in = "
                + PrileLorConfig.getInstance().isLogin() + ", ProxyActivity finished = " + proxy.isFinishing());

        DcRoleParam role = new DcRoleParam();
        role.setRoleId(items.getProperty("role.id"));
        role.setRoleName(items.getProperty("role.name"));
        role.setServerId(items.getProperty("role.serverId"));
        role.setServerName(items.getProperty("role.serverName"));
        role.setRoleCreateTime(items.getProperty("role.createTime"));
        // A missing role.level gives null here, and Integer.parseInt then throws
        // NumberFormatException, ending the run.
        role.setRoleLevel(Integer.parseInt(items.getProperty("role.level")));
        // One object fills all three slots, so raising its level below is also what roleUpLevel
        // reads from onLevelUpRoleInfo.
        PrileLorConfig.onCreateRoleInfo = role;
        PrileLorConfig.onEnterRoleInfo = role;
        PrileLorConfig.onLevelUpRoleInfo = role;
        sdk.createRole();
        sdk.enterGame();
        role.setRoleLevel(role.getRoleLevel() + 1);
        sdk.roleUpLevel();
        // lastParams keeps only the most recent submitRoleData call, so only the last submission
        // is printed.
        print("UC submitRoleData got: " + uc.lastParams("submitRoleData"));

        DcPayParam pay = new DcPayParam();
        pay.setCpBill(items.getProperty("pay.cpBill"));
        pay.setProductId(items.getProperty("pay.productId"));
        pay.setProductName(items.getProperty("pay.productName"));
        pay.setPrice(Float.parseFloat(items.getProperty("pay.price")));
        pay.setExtension(items.getProperty("pay.extension"));
        // Server and role come from the role above, so the order matches the role that was
        // submitted.
        pay.setServerId(role.getServerId());
        pay.setRoleId(role.getRoleId());
        pay.setRoleName(role.getRoleName());
        // UCGameSdk.pay leaves the order unpaid, so the onResume check below should find it still
        // recorded and isPaySuccess at 0.
        sdk.localpay(pay);
        print("UC pay got: " + uc.lastParams("pay") + " (accountId is the openid from login)");
        sdk.onResume();
        // The order lookup is compared by identity, showing whether the very DcPayParam passed to
        // localpay is still stored.
        print("order " + pay.getOrderID() + " after the check: isPaySuccess = " + PrileLorConfig.isPaySuccess
                + ", still recorded = " + (PayController.queryOrderId(game, pay.getOrderID()) == pay));

        // onBackPressed triggers the UC exit flow; GismSDK.received has gathered every Gism call
        // made during the whole run.
        sdk.logout();
        print("back pressed, consumed = " + sdk.onBackPressed() + ", game finished = " + game.isFinishing());
        print("Gism got: " + GismSDK.received);
    }
}
