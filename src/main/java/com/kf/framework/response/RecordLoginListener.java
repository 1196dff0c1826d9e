/*
 * Handles the reply to a login record report without notifying any caller. Success is only logged,
 * while a non-zero result logs the reply and shows the server's errorinfo as a short toast. A
 * reply lacking info.result or info.errorinfo only produces a warning log.
 */
package com.kf.framework.response;

import android.util.Log;
import android.widget.Toast;

import com.android.volleyplus.Response;
import com.kf.framework.KFApplication;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordLoginListener implements Response.Listener<JSONObject> {
    public RecordLoginListener() {
        super();
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","RecordLoginResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                KFLog.d("framework_" + "RecordLoginResponse success: " + kfResponse);
            } else {
                KFLog.d("framework_" + "RecordLoginResponse error: " + kfResponse);
                // Shown on the application context, as this listener is created without an
                // activity.
                ToastBuilder.make(KFApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // Parse failures stay silent to the user, unlike a non-zero result.
            Log.w("KF","framework_" + "RecordLoginResponse parse error: " + kfResponse, e);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
