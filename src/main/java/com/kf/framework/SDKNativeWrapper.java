/*
 * Declares static native entry points for the user, statistic and pay interfaces plus a key
 * getter; their bodies live in a native library. Calling any of them before that library is loaded
 * makes the JVM throw UnsatisfiedLinkError.
 */
package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

public class SDKNativeWrapper {

	/*
	 * ==================================================================
	 * IUser interface function definitions
	 * ==================================================================
	 */
	public native static void nativeInitPlugins();

	public native static void nativeLogin();

	public native static void nativeLogout();

	public native static void nativeChangeAccount();

	public native static void nativeExit();

	public native static void nativeUserCenter();

	public native static String nativeGetOpenId();

	public native static String nativeGetToken();

	public native static String nativeGetChannel();

	public native static String nativeGetUserId();

	public native static String nativeGetUserName();

	/**
	 * Unlike the other user calls, this one takes a string map and returns a String.
	 */
	public native static String nativeEnterGame(HashMap<String, String> info);

	/*
	 * ==================================================================
	 * IStatistic interface function definitions
	 * ==================================================================
	 */

	public native static void nativeRecordLogin(HashMap<String, String> info);

	public native static void nativeRecordRoleUp(HashMap<String, String> info);

	public native static void nativeRecordRoleCreate(
			HashMap<String, String> info);

	public native static void nativeRecordBtnClicked(
			HashMap<String, String> info);

	public native static void nativeRecordPay(HashMap<String, String> info);

	public native static void nativeRecordServerRoleInfo(
			HashMap<String, String> info);

	/*
	 * ==================================================================
	 * IPay interface function definitions
	 * ==================================================================
	 */

	public native static void nativePay(HashMap<String, Object> info);

	public native static void nativeGetOrderInfo(HashMap<String, Object> info);

	public native static String nativeGetOrderNo();

	public native static int nativeGetOrderStatus();

	public native static String nativeGetOrderStatusMessage();

	/**
	 * Takes the new Activity so native code can use it for later calls.
	 */
	public native static void nativeChangeContext(Activity cx);

	public static native String getKey();
}
