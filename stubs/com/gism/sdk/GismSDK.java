/* Stand-in for the Gism analytics SDK (an analytics service, not rebuilt): logs and keeps what it receives. */
package com.gism.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    /** Everything received, in order: "debug", "init ...", "launch", "exit" and the events. */
    public static final List<String> received = new ArrayList<String>();

    public static void debug() { keep("debug"); }
    public static void init(GismConfig config) { keep("init " + config.appID + "/" + config.appName + "/" + config.appChannel); }
    public static void onLaunchApp() { keep("launch"); }
    public static void onExitApp() { keep("exit"); }
    public static void onEvent(String event) { keep(event); }

    private static synchronized void keep(String what) {
        Log.i("GismSDK", what);
        received.add(what);
    }
}
