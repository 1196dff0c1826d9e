/*
 * success gets the whole server answer; PayKF reads data.status and data.message from it.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * 订单信息回调
 */
public interface OrderInfoCallback {

	void success(int code, String msg, JSONObject response);

	void fail(int code, String msg);
}
