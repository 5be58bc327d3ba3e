/*
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt). It checks what the
 * real SDK checks, keeps what it is given, and answers through the SDK events that it delivers to
 * the registered receivers' @Subscribe methods. Sign-in always succeeds with a new session id;
 * payment always ends unpaid (the user leaves the pay screen).
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk DEFAULT = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private final Map<String, SDKParams> received = new HashMap<String, SDKParams>();
    private boolean initialised;

    public static UCGameSdk defaultSdk() {
        return DEFAULT;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        received.put("initSdk", params);
        Object gameParams = params == null ? null : params.get("gameParams");
        int gameId = gameParams instanceof ParamInfo ? ((ParamInfo) gameParams).getGameId() : 0;
        initialised = gameId > 0;
        if (initialised) {
            sendEvent(1, null);
        } else {
            sendEvent(2, "invalid gameId: " + gameId);
        }
    }

    /** Stands in for the user signing in on UC's screen. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sendEvent(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sendEvent(13, null);
    }

    /** Stands in for the user confirming the exit dialog. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sendEvent(15, "exit confirmed");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        received.put("submitRoleData", params);
    }

    /** Stands in for the pay screen that the user leaves without paying. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        received.put("pay", params);
        float amount = Float.parseFloat(String.valueOf(params.get("amount")));
        sendEvent(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), amount, 0, ""));
    }

    /** The last parameters that a call (initSdk, submitRoleData, pay) was given. */
    public SDKParams lastParams(String call) {
        return received.get(call);
    }

    /**
     * Delivers an SDK event to every registered receiver method whose @Subscribe names it, with
     * the argument where the method takes one, as the SDK's own screens do. Returns how many
     * methods got it.
     */
    public int sendEvent(int event, Object argument) {
        List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<SDKEventReceiver>(receivers);
        }
        int delivered = 0;
        for (SDKEventReceiver receiver : targets) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(receiver, argument);
                    } else {
                        method.invoke(receiver);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
                delivered++;
            }
        }
        return delivered;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialised) {
            throw new AliNotInitException("UCGameSdk is not initialised");
        }
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no Activity");
        }
    }
}
