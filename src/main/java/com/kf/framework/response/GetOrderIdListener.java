/*
 * Handles the order-creation reply. On result "0" it adds the server's order number to the
 * caller's params map under "order_no" and passes that same map to getOrderSuccess with code 9.
 * Every failure goes to getOrderFail with code 10: a non-zero result, a missing data.order_number
 * or unparsable info.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.OrderCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单请求回调
 *
 */
public class GetOrderIdListener implements Response.Listener<JSONObject> {

    /**
     * Caller-supplied order parameters; this listener modifies the same map object rather than a
     * copy.
     */
    private HashMap<String, Object> params;
    private OrderCallback orderCallback;

    public GetOrderIdListener(HashMap<String, Object> params, OrderCallback orderCallback) {
        super();
        this.params = params;
        this.orderCallback = orderCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","GetOrderIdResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                try {
                    // getString runs before put, so a missing order_number leaves params
                    // unchanged. A repeated reply overwrites an existing order_no.
                    this.params.put("order_no", response.getJSONObject("data").getString("order_number"));
                    this.orderCallback.getOrderSuccess(9, this.params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.orderCallback.getOrderFail(10, "获取订单失败: 服务器订单返回错误" + kfResponse);
                }
            } else {
                // Only errorinfo is shown here, not the raw reply, unlike the two parse-failure
                // branches.
                this.orderCallback.getOrderFail(10, "获取订单失败: " + errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            orderCallback.getOrderFail(10, "framework_" + "GetOrderIdResponse parse error: "
                    + kfResponse);
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
