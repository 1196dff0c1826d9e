/*
 * Handles the reply to a simulated payment. Result "0" calls PayCallback.onSuccess with code 0 and
 * the caller's original params. A non-zero result or unparsable info calls onFail with code 1 and
 * a null map.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.PayCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatePayListener implements Response.Listener<JSONObject> {
    /**
     * Order parameters supplied by the caller; nothing from the reply is added to them before they
     * are returned on success.
     */
    private HashMap<String, Object> params;
    private PayCallback payCallback;

    public SimulatePayListener(HashMap<String, Object> params, PayCallback payCallback) {
        super();
        this.params = params;
        this.payCallback = payCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","SimulatePayResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");
            if ("0".equals(result)) {
                payCallback.onSuccess(0, "支付成功!", params);
            } else {
                // Failures pass null instead of params, so onFail implementations must handle a
                // null map.
                payCallback.onFail(1, "支付失败:" + errorInfo, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payCallback.onFail(1, "framework_" + "SimulatePayResponse parse error: " + kfResponse, null);

        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
