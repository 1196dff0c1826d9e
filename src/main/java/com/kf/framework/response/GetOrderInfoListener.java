/*
 * Handles the order-status reply. Result "0" passes the whole response object to
 * OrderInfoCallback.success with code 12, leaving the caller to read the fields it needs. Other
 * results and parse errors call fail with code 11.
 */
package com.kf.framework.response;

import android.text.TextUtils;

import com.android.volleyplus.Response;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单状态回调
 *
 */
public class GetOrderInfoListener implements Response.Listener<JSONObject> {
    private OrderInfoCallback orderInfoCallback;

    public GetOrderInfoListener(OrderInfoCallback orderInfoCallback) {
        this.orderInfoCallback = orderInfoCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","GetOrderInfoResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                // The full JSON, info section included, is handed over rather than only the data
                // section.
                orderInfoCallback.success(12, "获取订单信息成功", response);
            } else {
                // An empty errorinfo falls back to the raw reply text, so the failure message
                // still carries some detail.
                if (TextUtils.isEmpty(errorInfo)) {
                    orderInfoCallback.fail(11, "GetOrderInfoResponse:" + kfResponse);
                } else {
                    orderInfoCallback.fail(11, "获取订单信息失败:" + errorInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 失败回调
            orderInfoCallback.fail(11,
                    "framework_" + "GetOrderInfoResponse parse error: " + kfResponse);
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
