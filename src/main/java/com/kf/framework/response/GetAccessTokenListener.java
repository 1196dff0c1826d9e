/*
 * Handles the access-token reply after login. On result "0" it stores data.guid as the current
 * user's id in the KFSDKUser singleton and reports success code 2 with the raw reply text. Any
 * other result, or a parse error, reports code 3 to the same UserCallback.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取AccessToken回调
 *
 */
public class GetAccessTokenListener implements Response.Listener<JSONObject> {
    private UserCallback userCallback;

    public GetAccessTokenListener(UserCallback userCallback) {
        super();
        this.userCallback = userCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","GetAccessTokenResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            // errorinfo must be present on every reply, successes included, or the catch reports a
            // parse error.
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                // The id is written before onSuccess, so the callback can already read it; a
                // missing guid skips success and lands in the catch.
                KFSDKUser.getInstance().userId = response.getJSONObject("data")
                        .getString("guid");
                userCallback.onSuccess(2, "登陆成功!", kfResponse);

            } else {
                userCallback.onFail(3, "服务器返回错误 " + "GetAccessTokenResponse: "
                        + errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure message carries the whole reply text for diagnosis.
            userCallback.onFail(3, "framework_" + "GetAccessTokenResponse parse error: "
                    + kfResponse);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
