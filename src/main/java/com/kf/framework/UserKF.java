/*
 * User plugin that links the framework to MatrixChannel. The constructor stores the activity in a
 * static field, loads developer info and posts the one-time channel init, whose result is reported
 * through UserWrapper.onActionResult. login, changeAccount, logout, exit and userCenter each post
 * to the main thread, call the channel and pass results to UserWrapper.onUserResult. After a
 * successful login or switch, fields under "data" are copied to the top level and the object is
 * kept as userInfo, which the getters read. The static activity and MatrixChannel's logged-in flag
 * are shared with the channel.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.utils.KFLog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserKF implements IUser {

	private static final String TAG = "UserKF";

	private Context mContext = null;
	private IUser mAdapter = null;
	/**
	 * Static, so the last constructed instance or changeContext call sets the activity every
	 * instance uses.
	 */
	public static Activity mActivity;
	public static boolean ifLogin = false;

	/**
	 * SystemClock.elapsedRealtime milliseconds at the last successful login or switch, reported as
	 * "session".
	 */
	private long pastTime;

	/**
	 * Starts empty, so before login every getter meets a JSONException and returns "".
	 */
	JSONObject userInfo = new JSONObject();

	public UserKF(Context context) {

		mContext = context;
		mAdapter = this;
		mActivity = (Activity) context;

		// Loading developer info here lets MatrixChannel.initSDK's addDeveloperInfo take effect.
		initDeveloperInfo(SDKPluginWrapper.getDeveloperInfo());
	}

	private void initDeveloperInfo(final Hashtable<String, String> info) {
		KFLog.d("kf_framework", "init invoked");
		// Skips posting when the channel is already initialized; initSDK would also return early.
		if (MatrixChannel.getInstance().isInited()) {
			return;
		}
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {
                MatrixChannel.getInstance().initSDK(mActivity, info, new InitCallback() {

                    @Override
                    public void onInitSuccess() {
                        // Goes through actionResult, which posts once more to the activity's UI
                        // thread.
                        actionResult(GlobalDefine.INIT_SUCCEED, "user plugin init success");
                    }

                    @Override
                    public void onInitFailed() {
                        actionResult(GlobalDefine.INIT_FAILED, "user plugin init failed");
                    }
                });

			}
		});
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};

	@Override
	public void login() {
		KFLog.d("kf_framework", "login invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {

				MatrixChannel.getInstance().userLogin(mActivity, new UserCallback() {

					@Override
					public void onSuccess(int code, String msg, String userData) {
						ifLogin = true;
						// Both flags are set before parsing, so a response that fails to parse
						// still counts as logged in.
						MatrixChannel.getInstance().mLogined = true;
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject = new JSONObject(userData);
							// E.g. {"data":{"openid":"o1","guid":"g1","token":"t1"}} gains openId
							// "o1", userId "g1", username "g1", token "t1" and session at the top
							// level, with "data" kept.
							jsonObject.put("openId", jsonObject.getJSONObject("data").getString("openid"));
							jsonObject.put("userId", jsonObject.getJSONObject("data").getString("guid"));
							jsonObject.put("username", jsonObject.getJSONObject("data").getString("guid"));
							jsonObject.put("token", jsonObject.getJSONObject("data").getString("token"));
							pastTime = SystemClock.elapsedRealtime();
							jsonObject.put("session", pastTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						userInfo = jsonObject;
						// A missing field stops the copying, and the partly filled object is still
						// reported; data that is not JSON reports an empty object.
						UserWrapper.onUserResult(mAdapter, code, msg, jsonObject.toString());
					}

					@Override
					public void onFail(int code, String msg) {
						UserWrapper.onUserResult(mAdapter, code, msg, null);
					}
				});
			}
		});
	}

	@Override
	public void changeAccount() {
		KFLog.d("kf_framework", "changeAccount invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {

				MatrixChannel.getInstance().changeAccount(mActivity, new UserCallback() {

					@Override
					public void onSuccess(int code, String msg, String userData) {
						// Unlike login, success here sets neither ifLogin nor mLogined, so a
						// switch after logout leaves userCenter blocked and the float menu hidden.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject = new JSONObject(userData);
							jsonObject.put("openId", jsonObject.getJSONObject("data").getString("openid"));
							jsonObject.put("userId", jsonObject.getJSONObject("data").getString("guid"));
							jsonObject.put("username", jsonObject.getJSONObject("data").getString("guid"));
							jsonObject.put("token", jsonObject.getJSONObject("data").getString("token"));
							pastTime = SystemClock.elapsedRealtime();
							jsonObject.put("session", pastTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						userInfo = jsonObject;
						UserWrapper.onUserResult(mAdapter, code, msg, jsonObject.toString());
					}

					@Override
					public void onFail(int code, String msg) {
						UserWrapper.onUserResult(mAdapter, code, msg, null);
					}
				});
			}
		});
	}

	@Override
	public void logout() {
		KFLog.d("kf_framework", "logout invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {

				MatrixChannel.getInstance().logout(mActivity, new UserCallback() {

					@Override
					public void onSuccess(int code, String msg, String userData) {
						// Passes the channel's user data unchanged; MatrixChannel.logout sends
						// null.
						UserWrapper.onUserResult(mAdapter, code, msg, userData);
					}

					@Override
					public void onFail(int code, String msg) {
						UserWrapper.onUserResult(mAdapter, code, msg, null);
					}
				});
			}
		});
	}

	@Override
	public void exit() {
		KFLog.d("kf_framework", "exit invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {

				MatrixChannel.getInstance().exitDialog(mActivity, new UserCallback() {

					@Override
					public void onSuccess(int code, String msg, String userData) {
						UserWrapper.onUserResult(mAdapter, code, msg, userData);
					}

					@Override
					public void onFail(int code, String msg) {
						UserWrapper.onUserResult(mAdapter, code, msg, null);
					}
				});
			}
		});
	}

	@Override
	public void userCenter() {
		KFLog.d("kf_framework", "userCenter invoked");
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			public void run() {

				// The flag is read inside the posted runnable, so the state when it runs decides.
				if (!MatrixChannel.getInstance().ismLogined()) {
					return;
				}
				MatrixChannel.getInstance().userCenter(mActivity);
			}
		});
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		// Reports every optional function as unsupported.
		return false;
	}

	public void actionResult(final int code, final String msg) {
		// Posts through the stored activity directly rather than through SDKPluginWrapper's
		// handler.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onActionResult(mAdapter, code, msg);
			}
		});
	}

	@Override
	public String getOpenId() {

		try {
			// Reads the raw "data" object, not the copied top-level fields; any missing key gives
			// "".
			return userInfo.getJSONObject("data").getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getToken() {

		try {
			return userInfo.getJSONObject("data").getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getChannel() {
		// Reads the "channel" entry, which MatrixChannel.initSDK sets.
		return SDKPluginWrapper.getDeveloperInfo().get("channel");
	}

	@Override
	public String getUserId() {

		try {
			return userInfo.getJSONObject("data").getString("guid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getUserName() {

		try {
			// Same value as getUserId, both taken from "guid".
			return userInfo.getJSONObject("data").getString("guid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void changeContext(Activity activity) {
		KFLog.d("kf_framework", "changeContext invoked");
		// Only the static activity changes; mContext keeps its constructor value.
		mActivity = activity;
		MatrixChannel.getInstance().changeContext(mActivity);
	}
}
