/*
 * Handles the session reply that completes initialization. On result "0" it stores data.session in
 * the static SDKRequest.SESSION and reports success code 0 to the InitCallback. Non-zero results
 * and parse errors report code 1. If no callback was given, every branch throws
 * KFInitializationException instead of reporting.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.exception.KFInitializationException;
import com.kf.framework.volley.SDKRequest;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化请求回调
 *
 */
public class SessionListener implements Response.Listener<JSONObject> {
    private InitCallback initCallback;

    public SessionListener(InitCallback initCallback) {
        super();
        this.initCallback = initCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","SessionResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                // SESSION is static, so each successful reply replaces the session value for the
                // whole process.
                SDKRequest.SESSION = response.getJSONObject("data")
                        .getString("session");
                // The callback check comes after SESSION is set, so a missing callback still
                // leaves the new session stored.
                if (null == initCallback) {
                    throw new KFInitializationException("initCallback is Null you are not set initCallback");
                }
                initCallback.onSuccess(0, "初始化成功");
            } else {
                if (null == initCallback) {
                    throw new KFInitializationException("initCallback is Null you are not set initCallback");
                }
                // The message appends the server's errorinfo to a fixed prefix.
                initCallback.onFail(1, "初始化失败: " + errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null == initCallback) {
                // With a null callback, a parse error becomes a thrown KFInitializationException
                // rather than a failure report.
                throw new KFInitializationException("initCallback is Null you are not set initCallback");
            }
            initCallback.onFail(1, "framework_" + "SessionResponse parse error: "
                    + kfResponse);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
