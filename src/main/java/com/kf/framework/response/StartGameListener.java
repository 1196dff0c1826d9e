/*
 * Handles the game-start reply for logging only. Both result branches and parse errors are written
 * to the log, and nothing is called back or shown to the user.
 */
package com.kf.framework.response;

import android.util.Log;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏开始请求回调
 *
 */
public class StartGameListener implements Response.Listener<JSONObject> {

    public void handleResponse(JSONObject response) {

        String kfResponse = response.toString();
        KFLog.d("kf_response","StartGameResponse:" + kfResponse);
        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                // In this branch result is always "0", so the line only confirms the start.
                KFLog.d("GameStart: " + result);
            } else {
                KFLog.d("GameStart error: " + result + " | errorinfo: " + errorInfo);
            }
        } catch (JSONException e) {
            // Parse errors go to Android's Log with the exception rather than through KFLog.
            Log.w("KF","framework_" + "StartGameResponse Parse Error: " + kfResponse, e);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
