/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.httpcontroller;

import com.dcproxy.framework.util.DcLogUtil;

import java.util.ArrayList;
import java.util.List;

public class EventController {
    /** The names of the events sent, in order. */
    public static final List<String> sent = new ArrayList<String>();

    public static void sendEvent(String event, String type, String key, String value) {
        DcLogUtil.i("event " + event + " (" + type + ") " + key + "=" + value);
        sent.add(event);
    }
}
