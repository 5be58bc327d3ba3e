/*
 * Stand-in for the partner server that the framework talks to (the maker's, not served): it
 * verifies logins, creates orders and answers order checks, all computed from what it is sent.
 * An order is unpaid until a test's own call marks it paid.
 */
package com.dcproxy.framework.httpcontroller;

import android.text.TextUtils;

import com.dcproxy.framework.PrileLorConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class PartnerController {
    private static final AtomicLong orderCount = new AtomicLong();
    private static final Set<String> paidOrders = new HashSet<String>();

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /** Verifies the UC session id (cp_sid) and signs the account in; the answer carries its openid. */
    public static void authLogin(SortedMap<String, String> params, SuccessCallback callback) {
        String sid = params.get("cp_sid");
        if (TextUtils.isEmpty(sid)) {
            callback.onFaile("cp_sid is empty");
            return;
        }
        String digest = md5(params.get("cp_appid") + "|" + sid);
        PrileLorConfig.sUid = digest.substring(0, 10);
        PrileLorConfig.sAccount = "uc_" + PrileLorConfig.sUid;
        PrileLorConfig.sToken = md5(sid);
        answer(callback, "openid", digest.substring(10));
    }

    /** Creates the order for a payment: a new order id, pay type 1 and the MD5 sign over its fields. */
    public static void payOrder(SortedMap<String, String> params, SuccessCallback callback) {
        if (TextUtils.isEmpty(params.get("uid"))) {
            callback.onFaile("uid is empty");
            return;
        }
        SortedMap<String, String> order = new TreeMap<String, String>(params);
        order.put("orderId", System.currentTimeMillis() + String.format("%04d", orderCount.incrementAndGet() % 10000));
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> field : order.entrySet()) {
            fields.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        answer(callback, "orderId", order.get("orderId"), "payType", 1, "sign", md5(fields.toString()));
    }

    /** Answers {"data":[{"order":id,"status":n}]} for the given orders: 1 paid, 0 unpaid. */
    public static void checkOrders(Collection<String> orderIds, SuccessCallback callback) {
        JSONArray orders = new JSONArray();
        for (String orderId : orderIds) {
            JSONObject order = new JSONObject();
            try {
                order.put("order", orderId);
                order.put("status", isPaid(orderId) ? 1 : 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            orders.put(order);
        }
        answer(callback, "data", orders);
    }

    /** For tests only: the user has paid this order. */
    public static synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    private static synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    private static void answer(SuccessCallback callback, Object... keysAndValues) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onSuccess(data);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
