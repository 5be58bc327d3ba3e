/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework;

import com.dcproxy.framework.util.DcLogUtil;
import com.prilelor.uc.ProxyPluginSDK;

/** The framework's own init, run once the channel SDK is up; it ends by handing on to the plug-in. */
public class DcInit {
    private static final DcInit INSTANCE = new DcInit();

    public static DcInit getInstance() {
        return INSTANCE;
    }

    public void beginInit() {
        DcLogUtil.i("framework init: game " + PrileLorConfig.JYSL_GAMEID + ", channel " + PrileLorConfig.JYSL_CHANNEL_ID);
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
