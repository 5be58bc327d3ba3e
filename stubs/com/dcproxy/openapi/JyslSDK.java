/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.openapi;

import android.app.Activity;

import org.json.JSONObject;

/** Holds the game's Activity and the callback that every result goes to; the game hands both in. */
public class JyslSDK {
    private static final JyslSDK INSTANCE = new JyslSDK();
    private Activity activity;
    private ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    public static JyslSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
