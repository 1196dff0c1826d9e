/*
 * Abstract base for a distribution channel. Subclasses implement the init, login, payment, account
 * and exit flows, each taking the activity and a callback to report results, plus the record
 * analytics hooks that take one event's params. The base only stores the current activity and two
 * state flags.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 渠道基类
 */
public abstract class ChannelBaseAggent {
	/**
	 * Null until changeContext is called; nothing here sets it otherwise.
	 */
	protected Activity mActivity;
	/**
	 * Both flags start false and only subclasses can set them; isInited and ismLogined just read
	 * them.
	 */
	protected boolean mInited;
	protected boolean mLogined;

	public boolean isInited() {
		return mInited;
	}

	public boolean ismLogined() {
		return mLogined;
	}

	public void changeContext(Activity activity) {
		mActivity = activity;
	}

	public abstract void initSDK(Context cx, Hashtable<String, String> info, InitCallback initCallback);

	public abstract void userLogin(Activity activity, UserCallback callback);

	public abstract void pay(Activity activity, HashMap<String, Object> params, PayCallback callback);

	public abstract void logout(Activity activity, UserCallback callback);

	public abstract void changeAccount(Activity activity, UserCallback callback);

	public abstract void exitDialog(Activity activity, UserCallback callback);

	public abstract void exit();

	public abstract void userCenter(Activity activity);

	public abstract void recordLogin(HashMap<String, Object> info);

	public abstract void recordRoleUp(HashMap<String, Object> info);

	public abstract void recordRoleCreate(HashMap<String, Object> info);

	public abstract void recordBtnClicked(HashMap<String, Object> params);

	public abstract void recordPay(HashMap<String, Object> params);

	public abstract void recordServerRoleInfo(HashMap<String, Object> params);
}
