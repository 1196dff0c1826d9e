/*
 * Handles the reply to a simulated login. Result "0" reports success code 2 with the raw reply
 * text. Any other result reports code 3 with info.errorinfo alone. Unparsable info also reports
 * code 3, with the full reply.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulateLoginListener implements Response.Listener<JSONObject> {
    private UserCallback userCallback;

    public SimulateLoginListener(UserCallback userCallback) {
        super();
        this.userCallback = userCallback;
    }


    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","SimulateLoginResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                try {
                    // A missing data.guid is only printed. Success is still reported, and
                    // KFSDKUser's userId keeps its previous value.
                    KFSDKUser.getInstance().userId = response.getJSONObject("data").getString("guid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCallback.onSuccess(2, "登陆成功!", kfResponse);
            } else {
                // The message is errorinfo alone, with no prefix, so it can be empty when the
                // server sends an empty string.
                userCallback.onFail(3, errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userCallback.onFail(3, "framework_"
                    + "SimulateLoginResponse parse error: " + kfResponse);
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
