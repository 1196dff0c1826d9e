/*
 * The listener passes on the server answer and the params object it was given.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * 用户验证回调
 */
public interface VerifyUserCallback {

	void onResponse(JSONObject response, JSONObject params);
}
