/*
 * Sends the payment requests to the SDK server through SDKRequest.post, pairing each with its
 * response listener, and hands payment results to the engine's native side. Only getOrderId and
 * simulatePay pass the request params on to their listeners.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.response.GetOrderIdListener;
import com.kf.framework.response.GetOrderInfoListener;
import com.kf.framework.response.SimulatePayListener;
import com.kf.framework.volley.SDKRequest;

import java.util.HashMap;

/**
 * 支付插件的请求与结果：请求发往 SDK 服务器，结果经 GL 线程交给引擎（native）。
 */
public class PayWrapper {

	public static void getOrderId(HashMap<String, Object> params, OrderCallback orderCallback) {
		SDKRequest.post("getOrderId", params, new GetOrderIdListener(params, orderCallback));
	}

	public static void simulatePay(HashMap<String, Object> params, PayCallback payCallback) {
		SDKRequest.post("simulatePay", params, new SimulatePayListener(params, payCallback));
	}

	public static void getOrderInfo(HashMap<String, Object> params, OrderInfoCallback orderInfoCallback) {
		SDKRequest.post("getOrderInfo", params, new GetOrderInfoListener(orderInfoCallback));
	}

	public static void onPayResult(IPay plugin, final int code, final String msg) {
		// Name, code and message are captured here on the calling thread. The native call is then
		// queued onto the GL thread through SDKPluginWrapper, so it runs after this method
		// returns.
		final String name = plugin.getClass().getSimpleName();
		SDKPluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPayResult(name, code, msg);
			}
		});
	}

	private static native void nativeOnPayResult(String plugin, int code, String msg);
}
