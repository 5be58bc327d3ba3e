/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.util;

import android.app.Application;

import com.dcproxy.openapi.JyslSDK;

public class x {
    /** The game's Application, the one that its Activity belongs to. */
    public static Application app() {
        return JyslSDK.getInstance().getActivity().getApplication();
    }
}
