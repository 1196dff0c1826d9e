/*
 * Stores and reads string values in the private SharedPreferences file kf_custom_log. apply()
 * writes to disk in the background, but a read in the same process sees the new value at once.
 */
package com.kf.utils;

import android.content.Context;

/**
 * 自定义 log，保存在 SharedPreferences 中。
 */
public class LogText {
	private static final String PREFS = "kf_custom_log";

	public static void saveCustomLog(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * Returns null when nothing is saved under key.
	 */
	public static String readCustomLog(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}
}
