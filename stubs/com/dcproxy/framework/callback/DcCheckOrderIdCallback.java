/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.callback;

import org.json.JSONObject;

/** Holds the listener that gets the partner server's answer to each order check. */
public class DcCheckOrderIdCallback {
    private static onCheckOrderListener checkOrderListener;

    public interface onCheckOrderListener {
        void onFinished(int code, String target, JSONObject jsobj);
    }

    public static onCheckOrderListener getCheckOrderListener() {
        return checkOrderListener;
    }

    public static void setCheckOrderListener(onCheckOrderListener listener) {
        checkOrderListener = listener;
    }
}
