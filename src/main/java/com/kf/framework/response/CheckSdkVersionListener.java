/*
 * Handles the server's SDK version-check reply during initialization. On a successful result it
 * compares the reported latest version with the built-in 4.0.0. If the SDK is not older, it
 * continues by asking UserWrapper to produce a session; otherwise it blocks with a dialog that can
 * only close the activity. A non-zero result also continues to session creation, so only a newer
 * reported version stops initialization.
 */
package com.kf.framework.response;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volleyplus.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测SDK版本回调
 *
 */
public class CheckSdkVersionListener implements Response.Listener<JSONObject> {

    /**
     * Host activity: the update dialog is built on it and it is finished when the user confirms.
     */
    private Activity activity;
    private InitCallback initCallback;

    public CheckSdkVersionListener(Activity activity, InitCallback initCallback) {
        super();
        this.activity = activity;
        this.initCallback = initCallback;
    }

    /**
     * Any parse failure in "info" or "data" reaches initCallback.onFail with code 1, and no session
     * is produced.
     */
    public void handleResponse(JSONObject response) {
        KFLog.d("kf_response","CheckSdkVersionResponse:" + response.toString());

        try {
            String result = response.getJSONObject("info").getString("result");
            // errorinfo is read before result is tested, so a reply without it fails parsing and
            // reaches onFail even when result is "0".
            String errorInfo = response.getJSONObject("info").getString("errorinfo");

            if ("0".equals(result)) {
                final String latestVersion = response.getJSONObject("data").getString(
                        "latest_version");
                // Versions are compared part by part, each read from its leading digits, so
                // "4.10" is newer than "4.9.1" and "4.0.0-beta" reads as 4.0.0. A missing part is 0.
                String[] newLatestVersion = latestVersion.split("\\.");
                // Hard-coded version of this SDK, split the same way as the server's value.
                String[] nowVersion = "4.0.0".split("\\.");
                int compare = 0;
                // The loop stops at the first unequal part. For latest "4.1" against "4.0.0", part
                // 0 gives 4-4=0 and part 1 gives 0-1=-1, which leads to the dialog.
                for (int i = 0; compare == 0 && i < Math.max(nowVersion.length, newLatestVersion.length); i++) {
                    compare = versionPart(nowVersion, i) - versionPart(newLatestVersion, i);
                }

                // Only prompt when the server reports a version newer than this SDK
                if (compare >= 0) {
                    UserWrapper.produceSession(initCallback);
                } else {
                    // The dialog cannot be cancelled by back or an outside touch, and its only
                    // button finishes the activity. This path never calls produceSession or
                    // initCallback.
                    new AlertDialog.Builder(activity).setTitle("SDK新版本提示")
                    .setCancelable(false)
                            .setMessage("\n发现新版本：" + latestVersion + "\n请前往http://www.sdkportal.example下载\n")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                }
            } else {
                KFLog.w("CheckSdkVersion error: " + errorInfo);
                UserWrapper.produceSession(initCallback);
            }
        } catch (JSONException e) {
            Log.w("KF","framework_CheckSdkVersionResponse",e);
            initCallback.onFail(1, "framework_" + "CheckSdkVersionResponse parse error: " + response);
        }
    }

    private static int versionPart(String[] parts, int i) {
        // The pattern deletes everything from the first non-digit onward, so "12rc3" becomes "12".
        // An index past the end, or a part starting with a non-digit, gives an empty string and
        // thus 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
