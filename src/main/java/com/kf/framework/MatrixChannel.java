/*
 * Simulates a channel backend for testing: a lazily created singleton answers login, account
 * switch and payment with dialogs where the tester picks success, failure or one of two fixed
 * accounts. Statistics calls are passed unchanged to StatisticWrapper. initSDK runs once: it
 * records channel details in the developer info table, starts the version check and registers the
 * activity callback that pauses and resumes UserWrapper and hides or shows the float menu. The
 * inherited logged-in flag is set by the login caller, is cleared by logout and exit, and decides
 * whether the float menu may appear. Every dialog uses the activity captured by initSDK.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.floatView.FloatMenu;
import com.kf.widget.dialog.DialogUtil;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;
import java.util.Hashtable;

public class MatrixChannel extends ChannelBaseAggent {

	/**
	 * Created on the first getInstance call and then shared by StatisticKF and UserKF, which reach
	 * it from posted main-thread runnables.
	 */
	private static MatrixChannel instance = null;
	/**
	 * Stays null until the first showFloatMenu call, which the registered onResume makes.
	 */
	private FloatMenu floatMenu;

	public static MatrixChannel getInstance() {
		if (instance == null) {
			instance = new MatrixChannel();
		}
		return instance;
	}

	/**
	 * 初始化
	 *
	 * @param cx
	 *            context
	 * @param info
	 *            渠道信息
	 * @param initCallback
	 *            结果回调
	 */
	@Override
	public void initSDK(Context cx, Hashtable<String, String> info, final InitCallback initCallback) {
		// Makes initSDK run once, so a second call neither replaces mActivity nor registers a
		// second activity callback.
		if (mInited) {
			return;
		}
		// The context must be an Activity or the cast throws ClassCastException; later dialogs use
		// this activity, not the activity arguments of each method.
		mActivity = (Activity) cx;
		mInited = true;
		// addDeveloperInfo writes only if the table is already loaded, which holds when UserKF
		// calls in, because its constructor loads the table first.
		SDKPluginWrapper.addDeveloperInfo("channelSdkVersion", "3.0.1"); // 添加渠道SDK版本

		// getPluginConfigure and UserKF.getChannel read this "channel" entry.
		SDKPluginWrapper.getDeveloperInfo().put("channel", "matrix");

		// initCallback goes only to the version check; nothing else here calls it, so the init
		// result comes from that check.
		UserWrapper.checkSdkVersionAndNeedUpdate(mActivity, initCallback); // 启动版本校验与更新检测

		// SDKPluginWrapper keeps a single callback, so this one replaces any earlier one and
		// receives its static lifecycle calls.
		SDKPluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onPause() {
				UserWrapper.onPause(mActivity);
				hideFloatMenu();
			}

			@Override
			public void onResume() {
				UserWrapper.onResume(mActivity);
				// showFloatMenu displays the menu only when logged in, so resuming after logout
				// hides it.
				showFloatMenu();
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onStop() {
				UserWrapper.onStop(mActivity);
			}

			@Override
			public void onDestroy() {
				destroyFloatMenu();
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}

			@Override
			public void onBackPressed() {
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}
		});

	}

	/**
	 * 用户登录
	 *
	 * @param activity
	 *            activity
	 * @param callback
	 *            结果回调
	 */
	@Override
	public void userLogin(Activity activity, final UserCallback callback) {
		// Buttons map to results: the positive one reports failure code 3, and the negative and
		// neutral ones simulate login as account index 0 or 1.
		Dialog choice = new AlertDialog.Builder(mActivity).setTitle("登录").setPositiveButton("登录失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFail(3, "登录失败");
				dialog.dismiss();
			}
		}).setNegativeButton("账号一", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(0, callback);
				dialog.dismiss();
			}
		}).setNeutralButton("账号二", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(1, callback);
				dialog.dismiss();
			}
		}).create();
		// Back press and outside taps cannot close the dialog, so the callback always gets one
		// result from a button.
		choice.setCancelable(false);
		choice.setCanceledOnTouchOutside(false);
		choice.show();
	}

	/**
	 * 支付
	 *
	 * @param activity
	 *            activity
	 * @param params
	 *            支付信息
	 * @param callback
	 *            支付逻辑
	 */
	@Override
	public void pay(Activity activity, final HashMap<String, Object> params, final PayCallback callback) {
		// The content shows params.get("amount") by string concatenation, so a missing amount
		// shows as "null". Confirm reports code 0 with the same params map, and cancel reports
		// code 1 with null data.
		new KFAlertDialog(mActivity, 1).setTitleText("模拟支付").setContentText("支付金额:" + params.get("amount")).showCancelButton(true).setCancelText("支付失败").setConfirmText("支付成功").setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {

			@Override
			public void onClick(KFAlertDialog kfAlertDialog) {
				callback.onSuccess(0, "支付成功", params);
				kfAlertDialog.dismiss();
			}
		}).setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {

			@Override
			public void onClick(KFAlertDialog kfAlertDialog) {
				callback.onFail(1, "支付失败", null);
				kfAlertDialog.dismiss();
			}
		}).show();

	}

	/**
	 * @param activity
	 *            activity上下文
	 * @param callback
	 *            登出后的回调
	 */
	@Override
	public void logout(Activity activity, final UserCallback callback) {
		// The flag is cleared and success code 4 is reported at once, with no dialog and null user
		// data.
		mLogined = false;
		callback.onSuccess(4, "注销成功!", null);

	}

	/**
	 * @param activity
	 *            activity上下文
	 * @param callback
	 *            切换成功后的回调
	 */
	@Override
	public void changeAccount(Activity activity, final UserCallback callback) {
		// Same choice as login, except that failure reports code 8. This dialog keeps the default
		// cancelable setting, so a back press can close it without calling the callback.
		Dialog choice = new AlertDialog.Builder(mActivity).setTitle("切换账号").setPositiveButton("切换失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFail(8, "切换账号失败");
				dialog.dismiss();
			}
		}).setNegativeButton("账号一", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(0, callback);
				dialog.dismiss();
			}
		}).setNeutralButton("账号二", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(1, callback);
				dialog.dismiss();
			}
		}).create();
		choice.show();

	}

	/**
	 * @param activity
	 *            activity上下文
	 * @param callback
	 *            退出时逻辑回调
	 */
	@Override
	public void exitDialog(Activity activity, final UserCallback callback) {
		// The result for the callback comes from DialogUtil.showExitDialog.
		DialogUtil.showExitDialog(mActivity, callback);
	}

	/**
	 * 退出
	 */
	@Override
	public void exit() {
		// Only clears the logged-in flag, which hides the float menu on the next resume.
		mLogined = false;
	}

	/**
	 * 打开用户中心
	 */
	@Override
	public void userCenter(Activity activity) {
		// The user-center activity starts from mActivity; UserKF calls this only when logged in.
		KFFloatViewDetailActivity.start(mActivity);

	}

	/**
	 * 角色登录
	 *
	 * @param info
	 *            角色信息
	 */
	@Override
	public void recordLogin(HashMap<String, Object> info) {
		// Each record method passes its map unchanged to the StatisticWrapper method of the same
		// name.
		StatisticWrapper.recordLogin(info);

	}

	/**
	 * 角色升级
	 *
	 * @param info
	 *            角色信息
	 */
	@Override
	public void recordRoleUp(HashMap<String, Object> info) {
		StatisticWrapper.recordRoleUp(info);
	}

	/**
	 * 创建角色
	 *
	 * @param info
	 *            角色信息
	 */
	@Override
	public void recordRoleCreate(HashMap<String, Object> info) {
		StatisticWrapper.recordRoleCreate(info);
	}

	/**
	 * 底层控件按钮点击事件
	 *
	 * @param params
	 *            参数
	 */
	@Override
	public void recordBtnClicked(HashMap<String, Object> params) {
		StatisticWrapper.recordBtnClicked(params);
	}

	/**
	 * 支付记录
	 *
	 * @param params
	 *            支付信息
	 */
	@Override
	public void recordPay(HashMap<String, Object> params) {
		StatisticWrapper.recordPay(params);
	}

	/**
	 * 记录服务器和角色id
	 *
	 * @param params
	 *            参数
	 */
	@Override
	public void recordServerRoleInfo(HashMap<String, Object> params) {
		StatisticWrapper.recordServerRoleInfo(params);
	}

	/**
	 * 显示悬浮窗
	 *
	 */
	public void showFloatMenu() {
		if (floatMenu == null) {
			// Built from the application context rather than from mActivity.
			floatMenu = new FloatMenu.Builder(mActivity.getApplicationContext()).build();
		}

		// The logged-in check runs on every call, so one menu object is shown or hidden as the
		// flag changes.
		if (ismLogined()) {
			floatMenu.showMenu();
		} else {
			hideFloatMenu();
		}
	}

	/**
	 * 关闭悬浮窗
	 */
	public void hideFloatMenu() {
		// The null check covers pauses that come before the first resume has built the menu.
		if (floatMenu != null) {
			floatMenu.hideMenu();
		}
	}

	/**
	 * 销毁悬浮窗
	 */
	public void destroyFloatMenu() {
		if (floatMenu != null) {
			floatMenu.destroyMenu();
		}
	}

}
