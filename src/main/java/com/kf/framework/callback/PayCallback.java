/*
 * Payment outcome from a channel or from the server; both branches carry a params map with the
 * code and message.
 */
package com.kf.framework.callback;

import java.util.HashMap;

/**
 * 支付回调
 */
public interface PayCallback {

	void onSuccess(int code, String msg, HashMap<String, Object> params);

	void onFail(int code, String msg, HashMap<String, Object> params);
}
