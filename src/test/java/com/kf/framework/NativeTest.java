/*
 * Calls SDKNativeWrapper's static entry points in an engine's order (plugin init, dialog login, a
 * role record, a payment) and checks each step by the engine's printed line or by the body
 * SdkServer last got for that action.
 */
package com.kf.framework;

import android.content.DialogInterface;

import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** SDKNativeWrapper's entry points through the engine stand-in. */
public class NativeTest extends SdkTestBase {

	private static HashMap<String, String> role() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("roleId", "7");
		return info;
	}

	@Test
	public void pluginsComeFromTheConfigurationAndEachKindOfEntryReachesThem() throws Exception {
		SDKNativeWrapper.nativeInitPlugins();
		awaitEngine("UserKF 0 user plugin init success");

		SDKNativeWrapper.nativeLogin();
		// NEUTRAL picks account 1, which SdkServer gives the guid 10001 + 1, hence the user id
		// 10002 below.
		choose(DialogInterface.BUTTON_NEUTRAL);
		awaitEngine("UserKF 2 ");
		assertEquals("10002", SDKNativeWrapper.nativeGetUserId());
		assertEquals("", SDKNativeWrapper.nativeEnterGame(role()));

		SDKNativeWrapper.nativeRecordLogin(role());
		assertEquals("7", awaitServer("recordLogin").getString("roleId"));

		HashMap<String, Object> order = new HashMap<String, Object>();
		order.put("amount", "3.00");
		SDKNativeWrapper.nativePay(order);
		assertEquals("3.00", awaitServer("getOrderId").getString("amount"));
		// The order number printed after "PayKF 9 " must equal what nativeGetOrderNo reports.
		String line = awaitEngine("PayKF 9");
		assertEquals("PayKF 9 " + SDKNativeWrapper.nativeGetOrderNo(), line);
	}
}
