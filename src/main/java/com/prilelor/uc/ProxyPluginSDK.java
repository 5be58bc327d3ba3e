/*
 * Connects the proxy framework to UCGameSdk. initsdk registers an activity lifecycle tracker and
 * two UC event receivers, builds the game parameters and starts UC init; the receivers then turn
 * UC events into numbered results on JyslSDK's result callback. After a UC login, the session is
 * checked through PartnerController.authLogin, which fills the uid, account and UC account id used
 * later by the logout results and SdkPay. localpay gets an order id and sign from the server, then
 * SdkPay records the order with PayController and calls UC pay, and the shared listener installed
 * by checkOderIdStatus settles recorded orders from the order-check results. Role events go to
 * UC's submitRoleData and, when Gism is configured, to GismSDK. The receivers use the handler and
 * activity list that initsdk creates, so initsdk must run before their events arrive.
 */
package com.prilelor.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcCheckOrderIdCallback;
import com.dcproxy.framework.httpcontroller.EventController;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.httpcontroller.PayController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.framework.util.x;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.uc.plugin.APNUtil;
import com.prilelor.uc.plugin.AccountInfo;
import com.prilelor.uc.plugin.ProxyPayPlugin;
import com.prilelor.uc.plugin.UCSdkConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single process-wide bridge between the proxy framework (JyslSDK, PrileLorConfig, PlatformConfig)
 * and UCGameSdk. It holds the current login state and reports to GismSDK only when all three gism
 * config values are non-empty.
 */
public class ProxyPluginSDK{
    /**
     * Created lazily by getInstance on first use; every later call returns the same object.
     */
    private static ProxyPluginSDK instance;
    /**
     * Activity used for UC calls, role submission and the first network dialog. ucsdk, initsdk and
     * initChannelSDK each refresh it from JyslSDK, and one exit receiver sets it to null.
     */
    private Activity mActivity;
    /**
     * Activities whose class string contains ProxyActivity, kept current by the lifecycle
     * callback; the handler for event 4 finishes each one that is still open.
     */
    private List<Activity> activityList;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Handler handler;
    /**
     * Copies of PrileLorConfig's uid and account, taken when login verification succeeds. Both
     * logout handlers send them, so they stay empty until the first successful verification.
     */
    private String mUid = "";
    private String mAccount = "";
    private String mToken = "";
    private String UcAccountId = "";

    /**
     * Set by initsdk when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. When it is
     * set, the lifecycle methods only log, and onDestroy leaves the process running.
     */
    public boolean mRepeatCreate = false;
    /**
     * Set only by localpay when a session exists, and never cleared in this class.
     */
    public DcPayParam dcPayParam = null;

    /**
     * Loaded from PlatformConfig by applicationOnCreate and again by ucsdk, so Gism stays off
     * until one of them has run.
     */
    private String gismAppID = "";
    private String gismAppName = "";
    private String gismAppChannel = "";

    public String TAG = ProxyPluginSDK.class.getSimpleName();

    private ProxyPluginSDK(){}

    public static ProxyPluginSDK getInstance(){
        if (instance==null)
            instance = new ProxyPluginSDK();
        return instance;
    }
    /**
     * Loads the Gism settings and, when they are complete, turns on Gism debug output and starts
     * Gism. It then checks the network. With no network it shows a dialog whose buttons open
     * system settings or end the process. With a network it reports the app launch to Gism. The
     * launch event is sent only on the networked path of this call.
     */
    public  void ucsdk() {
        mActivity = JyslSDK.getInstance().getActivity();
        gismAppID = PlatformConfig.getInstance().getData("gismAppID", "");
        gismAppName = PlatformConfig.getInstance().getData("gismAppName", "");
        gismAppChannel = PlatformConfig.getInstance().getData("gismAppChannel", "");

        if (isOpenGism()){
            //开启调试信息
            GismSDK.debug();
            //初始化Gism
            GismSDK.init(GismConfig.newBuilder(x.app()).appID(gismAppID).appName(gismAppName).appChannel(gismAppChannel).build());
        }

		DcLogUtil.e("uc init start ");
		if (!APNUtil.isNetworkAvailable(mActivity)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mActivity.startActivityForResult(intent, 0);
				}

			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit();

            if (isOpenGism()){
                //上报启动事件
                GismSDK.onLaunchApp();
            }
		}
	}
    /**
     * Must run before the receivers get events, because it creates the activity list and the
     * main-looper handler that they use. It reads appId as the numeric UC game id. It registers
     * both receivers before initSdk, so they are in place for init's events. It passes
     * orientation, pay history, user change and the launch intent's data string as pullup_info.
     */
    public void initsdk(){
        mActivity = JyslSDK.getInstance().getActivity();
        // A new list replaces the old one on each call, so activities tracked under an earlier
        // registration are no longer finished at login.
        activityList = new ArrayList<Activity>();
        // A repeated initsdk replaces the earlier callback instead of adding another.
        x.app().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        x.app().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matches by substring of the class's toString, so a class named ProxyActivity in
                // any package matches, and so does any class whose name contains that text.
                if (activity.getClass().toString().contains("ProxyActivity")){
                    activityList.add(activity);
                }
                DcLogUtil.e("onActivityCreated==>"+activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DcLogUtil.e("onActivityStarted==>"+activity.getClass());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DcLogUtil.e("onActivityResumed==>"+activity.getClass());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DcLogUtil.e("onActivityPaused==>"+activity.getClass());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DcLogUtil.e("onActivityStopped==>"+activity.getClass());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                DcLogUtil.e("onActivitySaveInstanceState==>"+activity.getClass());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities leave the list, so the login handler never finishes them.
                if (activityList.contains(activity)){
                    activityList.remove(activity);
                }
                DcLogUtil.e("onActivityDestroyed==>"+activity.getClass());
            }
        });
        // appId defaults to "0", which gives game id 0. Integer.valueOf throws on text that is not
        // a number, and initsdk then stops before the receivers are registered.
        String gameId = PlatformConfig.getInstance().getData("appId","0");
        UCSdkConfig.gameId = Integer.valueOf(gameId);
        DcLogUtil.e("gameId = " + UCSdkConfig.gameId);
        handler = new Handler(Looper.getMainLooper());
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(UCSdkConfig.gameId);
        // Orientation "0", or no value, means landscape; any other value, such as "1", means
        // portrait.
        if (PlatformConfig.getInstance().getData("orientation", "0").equals("0")) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE); //横屏
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT); //竖屏
        }
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(true);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // getDataString is null when the launch intent has no data URI, and null is then passed as
        // pullup_info.
        sdkParams.put("pullup_info", mActivity.getIntent().getDataString());
        // Only AliLackActivityException is caught. It is printed, and initsdk goes on to the order
        // listener and the repeat check.
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        // Installs the shared order-check listener only if none exists yet.
        checkOderIdStatus();

        // An activity brought to the front, rather than newly created, marks this instance as
        // repeated and is finished. Its onDestroy then only logs and does not end the process.
        if ((JyslSDK.getInstance().getActivity().getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
            DcLogUtil.i("uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            JyslSDK.getInstance().getActivity().finish();
        }
    }
    public void attachBaseContext(Context paramContext){
    }

    /**
     * Loads the Gism settings at application start, so isOpenGism can be true before ucsdk runs.
     */
    public void applicationOnCreate(Context paramContext){
        gismAppID = PlatformConfig.getInstance().getData("gismAppID", "");
        gismAppName = PlatformConfig.getInstance().getData("gismAppName", "");
        gismAppChannel = PlatformConfig.getInstance().getData("gismAppChannel", "");
    }
    /**
     * Sets the framework's init flag and reports code 1 with game, partner, channel and package
     * ids at once, without waiting for any UC event. The handler for event 2 later reports code 2
     * with the same fields and clears the flag.
     */
    public void initChannelSDK() {
        mActivity = JyslSDK.getInstance().getActivity();
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id",PrileLorConfig.JYSL_GAMEID);
            initInfo.put("partner_id",PrileLorConfig.JYSL_PARTNERID);
            initInfo.put("channel_id",PrileLorConfig.JYSL_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG",""));
            PrileLorConfig.getInstance().setIsInit(true);
            JyslSDK.getInstance().getResultCallback().onResult(1,initInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------uc sdk init---------------------------------------------------------

    private void ucSdkInit() {
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Posting to the main-looper handler runs DcInit.beginInit on the main thread,
            // whatever thread delivered the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DcInit.getInstance().beginInit();
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            // Clears the init flag before reporting code 2, then checkNetwork shows the settings
            // dialog if the device is offline.
            PrileLorConfig.getInstance().setIsInit(false);
            JSONObject initInfo = new JSONObject();
            try {
                initInfo.put("game_id",PrileLorConfig.JYSL_GAMEID);
                initInfo.put("partner_id",PrileLorConfig.JYSL_PARTNERID);
                initInfo.put("channel_id",PrileLorConfig.JYSL_CHANNEL_ID);
                initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG",""));
                JyslSDK.getInstance().getResultCallback().onResult(2,initInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            checkNetwork();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Closes every tracked ProxyActivity that is still open before the session check
            // starts.
            for (Activity activity:activityList){
                if (!activity.isFinishing()){
                    activity.finish();
                }
            }

            // Sends the UC sid and appId (default "0") for server verification. The TreeMap keeps
            // keys sorted, so cp_appid comes before cp_sid.
            String appId = PlatformConfig.getInstance().getData("appId", "0");
            SortedMap<String, String> sortedMap = new TreeMap<String, String>();
            sortedMap.put("cp_sid", sid);
            sortedMap.put("cp_appid",appId);
            loginVerifyToken(sortedMap);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            // Reports code 4 with a fixed message. For Game_Type "h5", which is also the default
            // when the key is unset, it opens UC login again at once, so each further failure
            // brings the prompt back.
            JyslSDK.getInstance().getResultCallback().onResult(4,StringUtil.toJSON("{msg:'登录失败'}"));
            if (PlatformConfig.getInstance().getData("Game_Type","h5").equals("h5")){
                login();
            }
        }

        // Clears the stored sid and the login flag, then reports code 7 with the last verified uid
        // and account. An h5 game is then sent back to UC login.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            AccountInfo.instance().setSid("");
            JSONObject js = new JSONObject();
            try {
                js.put("uid",mUid);
                js.put("account",mAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(7,js);
            if (PlatformConfig.getInstance().getData("Game_Type","h5").equals("h5")){
                login();
            }
        }

        // Does exactly what the event 13 handler does, so the game cannot tell the two events
        // apart from the code 7 result.
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            AccountInfo.instance().setSid("");
            JSONObject js = new JSONObject();
            try {
                js.put("uid",mUid);
                js.put("account",mAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(7,js);
            if (PlatformConfig.getInstance().getData("Game_Type","h5").equals("h5")){
                login();
            }
        }

        // Once mActivity is null, login, logout, SdkPay, onBackPressed and submitExtendFunc skip
        // their UC calls until initsdk, ucsdk or initChannelSDK sets it again.
        @Subscribe(event = 15)
        private void onExit(String desc) {
            if (mActivity != null) {
                mActivity.finish();
                mActivity = null;
            }
        }

        // Reports code 14 with no data only when there is no session, that is when sUid is null or
        // sToken is empty.
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)){
                JyslSDK.getInstance().getResultCallback().onResult(14,null);
            }
        }
    };


    /**
     * Handlers for UC pay events, registered and unregistered together with receiver; of the two,
     * only the event 8 handler acts.
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            PayController.checkState();
            dumpOrderInfo(orderInfo);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

    };

    /**
     * Opens UC login on mActivity and does nothing while mActivity is null. UC exceptions are only
     * printed, so callers get no failure result from here.
     */
    public void login() {
        DcLogUtil.e("开始登陆");
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().login(mActivity, null);
            }
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same null check and exception handling as login. The logout result arrives later
     * through the event 13 or 14 handler.
     */
    public void logout() {
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().logout(mActivity, null);
            }

        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }


    /**
     * With no session (sUid null or sToken empty), it only opens login, and the pay request is not
     * kept, so the game must call again afterwards. Otherwise it keeps the parameters and gets an
     * order id and sign from ProxyPayPlugin. It writes the id into param, then picks the pay path
     * from payType.
     */
    public void localpay(DcPayParam param) {
        if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
        } else {
            dcPayParam = param;
            String appId = PlatformConfig.getInstance().getData("appId", "");
            ProxyPayPlugin.payOrderId(mActivity,PrileLorConfig.sUid,UcAccountId,appId, param, new PartnerController.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // A missing orderId leaves the id empty, and the empty id still reaches
                        // SdkPay as cpOrderId and as the start of callbackInfo.
                        String orderid = "";
                        if (data.has("orderId")){
                            orderid = data.getString("orderId");
                        }

                        param.setOrderID(orderid);

                        // payType defaults to 1. Types 1 and any value other than 2 or 3 go to
                        // SdkPay, while 2 and 3 make no pay call here.
                        int payType = 1;
                        if (data.has("payType")){
                            payType = data.getInt("payType");
                        }
                        // sign defaults to an empty string and is passed to UC unchanged.
                        String sign = data.optString("sign", "");
                        DcLogUtil.e("uc payType = "+payType);
                        switch (payType) {
                            case 1:
                                SdkPay(param, sign);
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            default:
                                SdkPay(param, sign);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String msg) {
                    DcLogUtil.e("uc orderId failed - Exception: " + msg);
                }
            });
        }
    }

    /**
     * Reads JyslSDK's current activity each time instead of mActivity, and shows the same dialog
     * as ucsdk when the device is offline.
     */
    public void checkNetwork() {
        if (!APNUtil.isNetworkAvailable(JyslSDK.getInstance().getActivity())) {
            AlertDialog.Builder ab = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    JyslSDK.getInstance().getActivity().startActivityForResult(intent, 0);
                }

            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            ab.show();
        } else {
            ucSdkInit();
        }
    }

    /**
     * Builds UC pay parameters from the order. For example, order id A1 with appId 123 gives
     * callbackInfo "A1|123" and cpOrderId "A1", amount is the price's string form, and accountId
     * is the UcAccountId set at login. The order is recorded with PayController before UC pay is
     * called, so the order-check listener can look it up by id.
     */
    public void SdkPay(DcPayParam param, String sign) {
        DcLogUtil.e("uc sign = " + sign);
        String appId = PlatformConfig.getInstance().getData("appId", "");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callbackInfo", param.getOrderID() + "|" + appId);
        paramMap.put("serverId", param.getServerId());
        paramMap.put("roleId", param.getRoleId());
        paramMap.put("roleName", param.getRoleName());
        paramMap.put("amount", param.getPrice() + "");
        paramMap.put("cpOrderId", param.getOrderID());
        paramMap.put("accountId", UcAccountId);
        paramMap.put("signType", "MD5");

        final SDKParams sdkParams = new SDKParams();
        Map<String, Object> map = new HashMap<>();
        map.putAll(paramMap);
        sdkParams.putAll(map);
        sdkParams.put("sign", sign);

        // Pay type and creation time are set before the order is stored, so the stored record
        // includes them.
        param.setPayType("UC");
        param.setCreteTime(System.currentTimeMillis());
        PayController.addOrderId(mActivity, param.getOrderID(), param);

        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DcLogUtil.e("charge failed - Exception: " + e.toString() + "\n");
        }
    }
    
    public  void onCreate(Bundle savedInstanceState) {
    }

    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRepeatCreate)
            DcLogUtil.i("onActivityResult is repeat activity!");
    }

    public void onStart() {
        if (mRepeatCreate)
            DcLogUtil.i("onStart is repeat activity!");
    }

    public void onPause() {

        if (mRepeatCreate)
            DcLogUtil.d("AppActivity:onPause is repeat activity!");
    }

    /**
     * Runs PayController.checkState on every resume, whether or not the instance is repeated.
     */
    public void onResume() {
        PayController.checkState();
        if (mRepeatCreate) {
            DcLogUtil.i("onResume", "is repeat activity!");
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (mRepeatCreate)
            DcLogUtil.i(TAG, "onNewIntent is repeat activity!");
    }

    public void onStop() {
        if (mRepeatCreate)
            DcLogUtil.i(TAG, "onStop is repeat activity!");
    }

    /**
     * Reports app exit to Gism. A non-repeated instance then ends the whole process, while a
     * repeated one only logs.
     */
    public void onDestroy() {
        if (isOpenGism()){
            GismSDK.onExitApp();
        }

        try {
            // A repeated instance shares the receivers with the live activity, so its destroy keeps them.
            if (!mRepeatCreate) {
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
            }
        } catch (Exception e) {

        }
        if (mRepeatCreate) {
            DcLogUtil.i(TAG, "onDestroy is repeat activity!");
        }else {
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

    }

    public void onRestart() {
        if (mRepeatCreate)
            DcLogUtil.i(TAG, "onRestart is repeat activity!");
    }

    /**
     * Hands the back press to UC's exit flow and returns true in every case, so the caller treats
     * the press as handled; with mActivity null nothing is shown.
     */
    public boolean onBackPressed() {

        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().exit(mActivity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void CheckUpdateStart() {

    }

    public void CheckUpdateFinish() {

    }

    public void ClickEnterGameButton() {

    }

	/**
	 * Submits the stored create-role info to UC. The Gism role event is sent even when that info
	 * is null, whereas enterGame and roleUpLevel check for null first.
	 */
	public void createRole() {
		submitExtendData(PrileLorConfig.onCreateRoleInfo, "createRole");
		//GM统计角色创建
        if (isOpenGism()){
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
       
	}
	/**
	 * Sends the enter-role info to UC, then to Gism as a custom enterGame event with the role
	 * level turned into a string.
	 */
	public void enterGame() {
		submitExtendData(PrileLorConfig.onEnterRoleInfo, "enterGame");
		//GM统计角色进入（角色登录）
        if (isOpenGism()){
            if (PrileLorConfig.onEnterRoleInfo!=null){
                GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                        .action("enterGame")
                        .putKeyValue("serverId",PrileLorConfig.onEnterRoleInfo.getServerId())
                        .putKeyValue("serverName",PrileLorConfig.onEnterRoleInfo.getServerName())
                        .putKeyValue("roleId",PrileLorConfig.onEnterRoleInfo.getRoleId())
                        .putKeyValue("roleName",PrileLorConfig.onEnterRoleInfo.getRoleName())
                        .putKeyValue("roleLevel",String.valueOf(PrileLorConfig.onEnterRoleInfo.getRoleLevel()))
                        .build());
            }
        }
	}
	/**
	 * Sends the level-up info to UC, and its role level to Gism as an upgrade event.
	 */
	public void roleUpLevel(){
		submitExtendData(PrileLorConfig.onLevelUpRoleInfo, "roleUpLevel");
		//GM统计角色升级
        if (isOpenGism()){
            if (PrileLorConfig.onLevelUpRoleInfo!=null){
                GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(PrileLorConfig.onLevelUpRoleInfo.getRoleLevel()).build());
            }
        }
    }

	/**
	 * A null roleParam sends nothing. If the role create time is not a number, for example empty,
	 * both roleCTime and roleLevel are left out, because roleLevel is put after the parse in the
	 * same try; the ids and names are still submitted. Any other exception is dropped without a
	 * log.
	 */
	public void submitExtendData(DcRoleParam roleParam, final String type) {
		try {
			if (roleParam != null) {
				final SDKParams sdkParams = new SDKParams();
				sdkParams.put("roleId", roleParam.getRoleId());
				sdkParams.put("roleName", roleParam.getRoleName());
				sdkParams.put("zoneId", roleParam.getServerId());
				sdkParams.put("zoneName", roleParam.getServerName());
				try {
					sdkParams.put("roleCTime", Long.parseLong(roleParam.getRoleCreateTime()));
					sdkParams.put("roleLevel", (long) roleParam.getRoleLevel());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				submitExtendFunc(sdkParams,type);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Runs submitRoleData on the UI thread. mActivity is read again inside the Runnable, so the
	 * call uses the activity that is current when the Runnable runs.
	 */
	public void submitExtendFunc(final SDKParams sdkParams, final String type){
		if (mActivity != null) {
			DcLogUtil.d(type + "uc:" + sdkParams.toString());
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
					} catch (AliNotInitException e) {
						e.printStackTrace();
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

    /**
     * Joins the fields with no separator. For example, order 7 with amount 6 logs
     * "'orderId':'7''orderAmount':'6'" followed by the pay way fields.
     */
    private void dumpOrderInfo(final OrderInfo orderInfo) {
        // 打印订单的相关信息
        if (orderInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            DcLogUtil.i("uc callback orderInfo = " + sb);
        }
    }

    /**
     * 使用服务器验证登录令牌
     */
    public void loginVerifyToken(SortedMap<String, String> loginParams) {
        // On success, uid and account are copied from PrileLorConfig. UcAccountId comes from the
        // top-level "openid" (empty if absent) and later becomes accountId in SdkPay.
        PartnerController.authLogin(loginParams, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    if (data.has("data")) {
                        data.getJSONObject("data");
                    }
                    mUid = PrileLorConfig.sUid;
                    mAccount = PrileLorConfig.sAccount;
                    UcAccountId = data.optString("openid");
                    PrileLorConfig.getInstance().setIsLogin(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed verification is logged and, for h5 games, restarts UC login; no result code
            // is sent to the game.
            @Override
            public void onFaile(String msg) {
                DcLogUtil.e("uc 登录失败");
                if (PlatformConfig.getInstance().getData("Game_Type","h5").equals("h5")){
                    login();
                }
            }
        });
    }

    /**
     * Formats the current time as yyyyMMddHHmmss, a 14-digit string that changes once per second.
     */
    private String refreshOrderId() {
        return formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads.
     */
    private String formatDate(long time, String format) {
        SimpleDateFormat dateformat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        dateformat.applyPattern(format);
        return dateformat.format(time);
    }

    /**
     * Installs the listener only when none is set, so repeated initsdk calls keep the first
     * listener. For each entry of jsobj's data array, it reads status (default 0) and order
     * (default empty). Status 1 marks the payment successful, removes the stored order and reports
     * code 9. A missing data array gives zero entries, so nothing is reported, and code and target
     * are not read.
     */
    public static void checkOderIdStatus(){
        if (DcCheckOrderIdCallback.getCheckOrderListener()==null){
            DcCheckOrderIdCallback.setCheckOrderListener(new DcCheckOrderIdCallback.onCheckOrderListener() {
                @Override
                public void onFinished(int code, String target, JSONObject jsobj) {
                    JSONArray checkArray;
                    try {
                        if(jsobj.has("data")){
                            checkArray = jsobj.getJSONArray("data");
                        }else{
                            checkArray = new JSONArray();
                        }
                        for(int i= 0;i < checkArray.length();i++){
                            JSONObject order = (JSONObject) checkArray.get(i);
                            int status = 0;
                            if (order.has("status"))
                                status = order.optInt("status");
                            String orderId = "";
                            if (order.has("order"))
                                orderId = order.optString("order");

                            switch (status) {
                                case 1:
                                    PrileLorConfig.isPaySuccess = 1;
                                    
                                    EventController.sendEvent("pay_close_by_auto_success","event","","");

                                    // The order is looked up before it is removed, so its stored
                                    // parameters can still fill the result.
                                    DcPayParam payParam = PayController.queryOrderId( JyslSDK.getInstance().getActivity(),orderId);
                                    PayController.removeOrderId(JyslSDK.getInstance().getActivity(),orderId);
                                    JSONObject js = new JSONObject();
                                    try {
                                        js.put("uid",PrileLorConfig.sUid);
                                        js.put("account",PrileLorConfig.sAccount);
                                        // An order recorded without parameters still reports code 9, with uid and account only.
                                        if (payParam != null) {
                                            js.put("cpOrderNo",payParam.getCpBill());
                                            js.put("orderNo",payParam.getOrderID());
                                            js.put("amount",payParam.getPrice()+"");
                                            js.put("extension",payParam.getExtension());
                                            js.put("cpBill",payParam.getCpBill());
                                            js.put("productId",payParam.getProductId());
                                            js.put("productName",payParam.getProductName());
                                            // price is the price cut to an int, while amount keeps
                                            // the price's full string form.
                                            js.put("price",(int)payParam.getPrice());
                                            js.put("payType",payParam.getPayType());
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JyslSDK.getInstance().getResultCallback().onResult(9,js);
                                    if (ProxyPluginSDK.getInstance().isOpenGism()&&payParam!=null){
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(payParam.getPrice()).build());
                                    }
                                    break;
                                default:
                                    // Any status other than 1 records the order id again with
                                    // null, which keeps its stored parameters. The Gism failure event uses the last order
                                    // started through localpay, which may not be this order.
                                    PrileLorConfig.isPaySuccess = 0;
                                    PayController.addOrderId(JyslSDK.getInstance().getActivity(),orderId,null);
                                    if (ProxyPluginSDK.getInstance().isOpenGism()&&ProxyPluginSDK.getInstance().dcPayParam!=null){
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(false).payAmount(ProxyPluginSDK.getInstance().dcPayParam.getPrice()).build());
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isOpenGism(){
        if (!TextUtils.isEmpty(gismAppID)&&!TextUtils.isEmpty(gismAppName)&&!TextUtils.isEmpty(gismAppChannel)){
            return true;
        }else {
            return false;
        }
    }
}
