/*
 * Order request outcome: success passes on the payment params with the order number added, failure
 * only code and message.
 */
package com.kf.framework.callback;

import java.util.HashMap;

/**
 * 获取订单回调
 */
public interface OrderCallback {

	/**
	 * @param params
	 *            支付参数，已加入 "order_no"
	 */
	void getOrderSuccess(int code, HashMap<String, Object> params);

	void getOrderFail(int code, String msg);
}
