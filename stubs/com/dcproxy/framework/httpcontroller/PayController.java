/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.httpcontroller;

import android.content.Context;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.callback.DcCheckOrderIdCallback;
import com.dcproxy.framework.util.DcLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The orders that wait for the partner server's word, each with the payment that made it. */
public class PayController {
    private static final Map<String, DcPayParam> orders = new LinkedHashMap<String, DcPayParam>();

    /** Records an order; recording a known order again with null keeps its stored payment. */
    public static synchronized void addOrderId(Context context, String orderId, DcPayParam param) {
        if (param != null || !orders.containsKey(orderId)) {
            orders.put(orderId, param);
        }
    }

    public static synchronized DcPayParam queryOrderId(Context context, String orderId) {
        return orders.get(orderId);
    }

    public static synchronized void removeOrderId(Context context, String orderId) {
        orders.remove(orderId);
    }

    /** Asks the partner server about every recorded order and hands its answer to the order-check listener. */
    public static void checkState() {
        final DcCheckOrderIdCallback.onCheckOrderListener listener = DcCheckOrderIdCallback.getCheckOrderListener();
        if (listener == null) {
            return;
        }
        List<String> orderIds;
        synchronized (PayController.class) {
            orderIds = new ArrayList<String>(orders.keySet());
        }
        PartnerController.checkOrders(orderIds, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onFinished(1, "checkState", data);
            }

            @Override
            public void onFaile(String msg) {
                DcLogUtil.e("order check failed: " + msg);
            }
        });
    }
}
