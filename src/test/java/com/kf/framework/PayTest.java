/*
 * Tests PayKF's pay and getOrderInfo against SdkServer. Each pay prints the new order number, and
 * then the dialog button pressed and whether the test marked that order paid decide the result
 * line. Order numbers count up from KF1 within a test, since each test gets a new server.
 */
package com.kf.framework;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PayTest extends SdkTestBase {

	private static HashMap<String, Object> order(String key, Object value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		return params;
	}

	/** Pays 6.00 and clicks the dialog's button; returns the order number. */
	private String payAndClick(PayKF pay, int button, boolean markPaid) throws Exception {
		pay.pay(order("amount", "6.00"));
		// Strips the prefix to leave the order number alone, e.g. "PayKF 9 KF1" gives "KF1".
		String orderNo = awaitEngine("PayKF 9 ").substring("PayKF 9 ".length());
		assertEquals(orderNo, pay.getOrderNo());
		if (markPaid) {
			// Marked before the click, so the server already counts the order as paid when it
			// answers.
			server.markPaid(orderNo);
		}
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return orderNo;
	}

	@Test
	public void dialogCancelFailsUnpaidFailsPaidSucceedsWithParams() throws Exception {
		initUser();
		PayKF pay = new PayKF(activity);
		payAndClick(pay, android.R.id.button2, false);
		assertEquals("PayKF 1 支付失败", awaitEngine("PayKF 1"));

		// The text after the colon is SdkServer's answer for an order that was not marked paid.
		payAndClick(pay, android.R.id.button1, false);
		assertEquals("PayKF 1 支付失败:订单未支付", awaitEngine("PayKF 1"));

		String orderNo = payAndClick(pay, android.R.id.button1, true);
		String line = awaitEngine("PayKF 0 ");
		JSONObject params = new JSONObject(line.substring("PayKF 0 ".length()));
		assertEquals(orderNo, params.getString("order_no"));
		assertEquals("6.00", params.getString("amount"));
	}

	@Test
	public void orderFailureReportsTen() throws Exception {
		// No init, so no session: the server refuses the order.
		new PayKF(activity).pay(order("amount", "6.00"));
		// The server's errorinfo follows the fixed failure text.
		assertEquals("PayKF 10 获取订单失败: 会话无效，请先初始化", awaitEngine("PayKF 10"));
	}

	@Test
	public void orderInfoKeepsStatusOrFailsWithEleven() throws Exception {
		initUser();
		PayKF pay = new PayKF(activity);
		pay.pay(order("amount", "1.00"));
		awaitEngine("PayKF 9");
		server.markPaid(pay.getOrderNo());
		pay.getOrderInfo(order("order_no", pay.getOrderNo()));
		assertEquals("PayKF 12 获取订单信息成功: 已支付", awaitEngine("PayKF 12"));
		assertEquals(1, pay.getOrderStatus());
		assertEquals("已支付", pay.getOrderStatusMessage());

		// KF999 was never issued, so the server answers 订单不存在 followed by that number.
		pay.getOrderInfo(order("order_no", "KF999"));
		assertEquals("PayKF 11 获取订单信息失败:订单不存在: KF999", awaitEngine("PayKF 11"));
	}
}
