/*
 * Shows the exit confirmation as a standard AlertDialog and turns its two buttons into
 * UserCallback results.
 */
package com.kf.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

/**
 * SDK 通用对话框
 */
public class DialogUtil {

	/**
	 * 退出确认：确定回调 6 并结束 activity，取消回调 7。
	 */
	public static void showExitDialog(final Activity activity, final UserCallback callback) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The callback runs before the dialog closes and the activity finishes, so
						// it still sees a live activity. The callback must not be null, or either
						// button throws.
						callback.onSuccess(6, "退出游戏", null);
						dialog.dismiss();
						activity.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFail(7, "取消退出");
						dialog.dismiss();
					}
				}).show();
	}
}
