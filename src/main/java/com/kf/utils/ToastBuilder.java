/*
 * Shows a Toast at once; the caller must be on a thread with a Looper, normally the main thread.
 */
package com.kf.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastBuilder {

	/**
	 * @param duration
	 *            Toast.LENGTH_SHORT (0) 或 Toast.LENGTH_LONG (1)
	 */
	public static void make(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
