/*
 * Payment plugin that chains server and channel steps and reports each outcome to the engine
 * through PayWrapper.onPayResult. The requests are posted through
 * SDKPluginWrapper.runOnMainThread. pay asks the server for an order, stores its order_no and
 * reports the order code, then hands the order params to MatrixChannel's pay with payCallback. A
 * channel success sends simulatePay to the server; a channel or server failure reports its code
 * and message. getOrderInfo asks for an order's state and keeps its status and message for the
 * getters.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件：下单，模拟支付对话框，再把支付发给服务器。结果通过 PayWrapper 交给引擎。
 */
public class PayKF implements IPay {

	private Activity mActivity;
	private IPay mAdapter = null;
	private String orderNo;
	private int orderStatus;
	private String orderStatusMessage;

	public PayKF(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException; this activity is
		// the one given to the channel's pay.
		mActivity = (Activity) context;
		// PayWrapper tags results with the plugin's simple class name, so every result sent from
		// here is reported as PayKF.
		mAdapter = this;
	}

	/**
	 * Order (9/10), then the dialog: "支付成功" sends the payment to the server (0/1), "支付失败"
	 * reports 1. A successful payment reports the params, order_no included, as JSON.
	 */
	@Override
	public void pay(final HashMap<String, Object> params) {
		KFLog.d("kf_framework", "pay invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {
				PayWrapper.getOrderId(params, new OrderCallback() {

					@Override
					public void getOrderSuccess(int code, HashMap<String, Object> orderParams) {
						orderNo = (String) orderParams.get("order_no");
						// The order code is reported before the channel step starts, so a payment
						// that gets an order produces two results: the order, then the payment
						// outcome.
						PayWrapper.onPayResult(mAdapter, code, orderNo);
						MatrixChannel.getInstance().pay(mActivity, orderParams, payCallback);
					}

					@Override
					public void getOrderFail(int code, String msg) {
						PayWrapper.onPayResult(mAdapter, code, msg);
					}
				});
			}
		});
	}

	/**
	 * The inner onSuccess serializes the params it receives from the simulatePay answer, which
	 * shadow the channel's params.
	 */
	private final PayCallback payCallback = new PayCallback() {

		@Override
		public void onSuccess(int code, String msg, HashMap<String, Object> params) {
			PayWrapper.simulatePay(params, new PayCallback() {

				@Override
				public void onSuccess(int code, String msg, HashMap<String, Object> params) {
					PayWrapper.onPayResult(mAdapter, code, new JSONObject(params).toString());
				}

				@Override
				public void onFail(int code, String msg, HashMap<String, Object> params) {
					PayWrapper.onPayResult(mAdapter, code, msg);
				}
			});
		}

		@Override
		public void onFail(int code, String msg, HashMap<String, Object> params) {
			PayWrapper.onPayResult(mAdapter, code, msg);
		}
	};

	/**
	 * params must hold "order_no". The status and its message are kept on success (12).
	 */
	@Override
	public void getOrderInfo(final HashMap<String, Object> params) {
		KFLog.d("kf_framework", "getOrderInfo invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {
				PayWrapper.getOrderInfo(params, new OrderInfoCallback() {

					@Override
					public void success(int code, String msg, JSONObject response) {
						try {
							JSONObject data = response.getJSONObject("data");
							orderStatus = data.getInt("status");
							orderStatusMessage = data.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Example: msg "ok" with stored message "paid" is reported as "ok: paid".
						PayWrapper.onPayResult(mAdapter, code, msg + ": " + orderStatusMessage);
					}

					@Override
					public void fail(int code, String msg) {
						PayWrapper.onPayResult(mAdapter, code, msg);
					}
				});
			}
		});
	}

	@Override
	public String getOrderNo() {
		// Null until an order succeeds; each later order overwrites it.
		return orderNo;
	}

	@Override
	public int getOrderStatus() {
		// 0, with a null message, until a getOrderInfo answer has been parsed.
		return orderStatus;
	}

	@Override
	public String getOrderStatusMessage() {
		return orderStatusMessage;
	}
}
