/*
 * Handles the user-verification reply. On result "0" it hands the whole response and the original
 * request params to VerifyUserCallback, which decides what follows. Otherwise, or on a parse
 * error, it reports code 3 to the UserCallback. The two callbacks split the outcomes, so this
 * listener never reports success through userCallback.
 */
package com.kf.framework.response;

import com.android.volleyplus.Response;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUserListener implements Response.Listener<JSONObject> {
    /**
     * Request parameters kept only to be passed back alongside a successful reply.
     */
    private JSONObject params;
    private UserCallback userCallback;
    private VerifyUserCallback verifyUserCallback;

    public VerifyUserListener(JSONObject params, UserCallback userCallback,
            VerifyUserCallback verifyUserCallback) {
        super();
        this.params = params;
        this.userCallback = userCallback;
        this.verifyUserCallback = verifyUserCallback;
    }


    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","VerifyUserResponse:" + kfResponse);

        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                // The full reply is forwarded, so the callback reads data itself.
                verifyUserCallback.onResponse(response, params);
            } else {
                // The message joins the fixed prefix and errorinfo with a single space.
                userCallback.onFail(3, "framework_" + "VerifyUserResponse "
                        + errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userCallback.onFail(3, "framework_" + "VerifyUserResponse parse error: "
                    + kfResponse);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
