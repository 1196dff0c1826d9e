/*
 * Handles the reply to a role level-up report, with no caller to inform. Result "0" is logged. Any
 * other result is logged and its info.errorinfo is toasted briefly. If info or either of its
 * fields is absent, the catch writes a warning log and stops.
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

/**
 * 发送用户升级信息回调
 *
 */
public class RecordRoleUpListener implements Response.Listener<JSONObject> {

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","RecordRoleUpResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                KFLog.d("framework_" + "RecordRoleUpResponse success:" + kfResponse);
            } else {
                KFLog.d("framework_" + "RecordRoleUpResponse error:" + kfResponse);
                // The application instance stands in for an activity, which this listener does not
                // hold.
                ToastBuilder.make(KFApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // Nothing is shown to the user for unparsable replies.
            Log.w("KF","framework_" + "RecordRoleUpResponse parse error: " + kfResponse, e);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
