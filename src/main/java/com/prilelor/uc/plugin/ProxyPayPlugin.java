/*
 * Builds the partner server's new-order request from the plug-in's uid, the UC account id, the app
 * id and the payment fields. PartnerController.payOrder sends it and hands its answer or failure
 * to the callback.
 */
package com.prilelor.uc.plugin;

import android.app.Activity;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

public class ProxyPayPlugin {
    /**
     * Asks the partner server to create the order for this payment. Its answer (orderId, payType,
     * sign) or its failure goes to the callback.
     */
    public static void payOrderId(Activity activity, String uid, String ucAccountId, String appId, DcPayParam param,
                                  PartnerController.SuccessCallback callback) {
        // A TreeMap keeps the keys sorted, so the parameters iterate in the same order on every
        // call.
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", uid);
        params.put("accountId", ucAccountId);
        params.put("appId", appId);
        params.put("cpBill", param.getCpBill());
        params.put("productId", param.getProductId());
        params.put("productName", param.getProductName());
        // Concatenating with an empty string gives the float's Java text, so 6.0f becomes "6.0".
        params.put("price", param.getPrice() + "");
        params.put("extension", param.getExtension());
        params.put("serverId", param.getServerId());
        params.put("roleId", param.getRoleId());
        params.put("roleName", param.getRoleName());
        PartnerController.payOrder(params, callback);
    }
}
