/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {
    private static final String TAG = "DcLog";

    public static void e(String msg) { Log.e(TAG, msg); }
    public static void i(String msg) { Log.i(TAG, msg); }
    public static void d(String msg) { Log.d(TAG, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
}
