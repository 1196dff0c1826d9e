/*
 * Builds every SDK server call the same way: a JSON body of the params plus the current session,
 * sent as a Volley POST to serverUrl followed by the action name, with the answer logged and
 * passed on.
 */
package com.kf.framework.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volleyplus.Response;
import com.kf.framework.KFApplication;
import com.kf.framework.SDKPluginWrapper;
import com.kf.utils.KFLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务器请求：参数与会话以 JSON 发往 serverUrl + 接口名。
 */
public class SDKRequest {
	/**
	 * 会话，由 SessionListener 写入，之后的请求都带上它
	 */
	public static String SESSION;

	private static RequestQueue queue;

	/**
	 * The JSON answer goes to listener on the main thread; a null listener only logs it. A network
	 * error is logged.
	 */
	public static void post(final String action, Map<String, ?> params, final Response.Listener<JSONObject> listener) {
		JSONObject body = params == null ? new JSONObject() : new JSONObject(params);
		try {
			// SESSION is null until SessionListener sets it, and Android's JSONObject.put removes
			// the key for a null value, so early requests carry no session field.
			body.put("session", SESSION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (queue == null) {
			// Built once, lazily, from the application instance, so KFApplication.onCreate must
			// have run before the first post.
			queue = Volley.newRequestQueue(KFApplication.getInstance());
		}
		String url = SDKPluginWrapper.getDeveloperInfo().get("serverUrl") + action;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						KFLog.d("kf_request", action + ": " + response);
						if (listener != null) {
							listener.onResponse(response);
						}
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the listener is never called, so a caller waiting for
						// a callback gets none.
						KFLog.e(action + " 网络错误: " + error);
					}
				});
		// Every POST goes to the network instead of being answered from Volley's cache.
		request.setShouldCache(false);
		queue.add(request);
	}
}
