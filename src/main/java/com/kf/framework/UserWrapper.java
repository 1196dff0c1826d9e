/*
 * Starts the user-side server requests (version check, session, game start, play time, simulated
 * login) and hands user results to the engine's native side on the GL thread. It also keeps a
 * play-time total in two static fields. onResume stamps the clock, onPause adds whole elapsed
 * seconds, and onStop saves the running total through LogText under "time".
 */
package com.kf.framework;

import android.app.Activity;
import android.os.SystemClock;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.response.CheckSdkVersionListener;
import com.kf.framework.response.SessionListener;
import com.kf.framework.response.SimulateLoginListener;
import com.kf.framework.response.StartGameListener;
import com.kf.framework.volley.SDKRequest;
import com.kf.utils.LogText;

import java.util.HashMap;

/**
 * 用户插件的请求与结果：请求发往 SDK 服务器，结果经 GL 线程交给引擎（native）。还记录游戏时长。
 */
public class UserWrapper {
	/**
	 * 0 means not timing; onResume sets it and onPause clears it.
	 */
	private static long resumeTime;
	/**
	 * Never reset here, so each save holds the total for the whole process, not one session.
	 */
	private static long playSeconds;

	/**
	 * 版本校验，应答由 CheckSdkVersionListener 处理
	 */
	public static void checkSdkVersionAndNeedUpdate(Activity activity, InitCallback initCallback) {
		SDKRequest.post("checkSdkVersion", null, new CheckSdkVersionListener(activity, initCallback));
	}

	public static void produceSession(InitCallback initCallback) {
		SDKRequest.post("session", null, new SessionListener(initCallback));
	}

	public static void gameStart(InitCallback initCallback) {
		SDKRequest.post("startGame", null, new StartGameListener());
	}

	public static void sendTimeToServer(String time) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("time", time);
		SDKRequest.post("sendTime", params, null);
	}

	/**
	 * @param account
	 *            模拟账号序号（0 或 1）
	 */
	public static void simulateLogin(int account, UserCallback userCallback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		SDKRequest.post("simulateLogin", params, new SimulateLoginListener(userCallback));
	}

	/**
	 * Both result methods read the plugin's simple class name on the calling thread, then queue
	 * the native call onto the GL thread.
	 */
	public static void onUserResult(IUser plugin, final int code, final String msg, final String data) {
		final String name = plugin.getClass().getSimpleName();
		SDKPluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnUserResult(name, code, msg, data);
			}
		});
	}

	public static void onActionResult(IUser plugin, final int code, final String msg) {
		final String name = plugin.getClass().getSimpleName();
		SDKPluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnActionResult(name, code, msg);
			}
		});
	}

	/**
	 * 回到前台，开始计时
	 */
	public static void onResume(Activity activity) {
		resumeTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 进入后台，累加本次游戏的秒数
	 */
	public static void onPause(Activity activity) {
		if (resumeTime > 0) {
			// Integer division drops the partial second of each session: resumed at 1000 ms and
			// paused at 91500 ms adds 90. The guard ignores a pause with no resume in between, so
			// a second pause adds nothing.
			playSeconds += (SystemClock.elapsedRealtime() - resumeTime) / 1000;
			resumeTime = 0;
		}
	}

	/**
	 * 保存累计游戏时长，下次初始化时由 GetIpListener 发给服务器
	 */
	public static void onStop(Activity activity) {
		LogText.saveCustomLog(activity, "time", String.valueOf(playSeconds));
	}

	private static native void nativeOnUserResult(String plugin, int code, String msg, String data);

	private static native void nativeOnActionResult(String plugin, int code, String msg);
}
