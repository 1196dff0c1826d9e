/*
 * Thin wrapper over android.util.Log: the one-argument methods use the fixed tag "KF", while
 * d(tag, msg) lets the caller choose the tag.
 */
package com.kf.utils;

import android.util.Log;

/**
 * SDK 日志，统一使用 "KF" 标签。
 */
public class KFLog {
	private static final String TAG = "KF";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
