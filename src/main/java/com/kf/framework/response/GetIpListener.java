/*
 * Handles the IP-lookup reply that moves initialization forward. On success it saves the returned
 * IP to the custom log, then starts session creation and the game-start request through
 * UserWrapper. Finally it forwards any saved "time" entry to the server. Failures report code 1 to
 * the InitCallback, with distinct messages for a non-zero result, a missing data.ip and unparsable
 * info.
 */
package com.kf.framework.response;

import android.text.TextUtils;

import com.android.volleyplus.Response;
import com.kf.framework.KFApplication;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIpListener implements Response.Listener<JSONObject> {
    private InitCallback initCallback;

    public GetIpListener(InitCallback initCallback) {
        super();
        this.initCallback = initCallback;
    }

    public void handleResponse(JSONObject response) {
        String kfResponse = response.toString();
        KFLog.d("kf_response","GetIPResponse:" + kfResponse);
        try {
            String result = response.getJSONObject("info").getString("result");
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                try {
                    // A missing data.ip is caught by the inner handler, so the save, the
                    // UserWrapper calls and the time upload are all skipped.
                    String ip = response.getJSONObject("data").getString("ip");

                    LogText.saveCustomLog(KFApplication.getInstance(), "ip", ip);

                    // Both produceSession and gameStart receive initCallback; this listener itself
                    // never reports success to it.
                    UserWrapper.produceSession(initCallback);

                    UserWrapper.gameStart(initCallback);

                    // 将自定义log 传给服务器
                    String time = LogText
                            .readCustomLog(KFApplication.getInstance(), "time");

                    // The time upload is skipped when no time entry was saved or the saved value
                    // is empty.
                    if (!TextUtils.isEmpty(time)) {
                        UserWrapper.sendTimeToServer(time);
                    }

                } catch (JSONException e) {
                    initCallback.onFail(1, "GetIPResponse 初始化失败");
                    e.printStackTrace();
                }

            } else {
                initCallback.onFail(1, "GetIPResponse 服务器返回: "
                        + errorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            initCallback.onFail(1, "framework_" + "GetIPResponse parse error: "
                    + kfResponse);

        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

}
