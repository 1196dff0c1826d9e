/*
 * Statistics plugin: each record method logs its parameters, then posts a runnable that calls the
 * MatrixChannel method of the same name on the main thread via SDKPluginWrapper.runOnMainThread.
 * The runnable holds the caller's map itself, so the channel sees its contents as they are when
 * the runnable runs. isSupportFunction answers by matching public method names of this class.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.utils.KFLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatisticKF implements IStatistic {
	private static final String TAG = "StatisticKF";

	private Context mContext = null;
	private IStatistic mAdapter = null;

	public StatisticKF(Context context) {
		// The cast throws for a non-Activity context; SDKPluginWrapper.initPlugin catches that and
		// returns null.
		mContext = (Activity) context;
		mAdapter = this;
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		// getMethods includes public inherited methods, so "toString" also returns true; names
		// match without regard to parameters.
		Method[] allMethods = StatisticKF.class.getMethods();

		for (int i = 0; i < allMethods.length; i++) {
			if (allMethods[i].getName().equals(functionName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void recordLogin(final HashMap<String, Object> params) {
		logParams(params, "recordLogin");

		// If runOnMainThread has neither a handler nor an Activity context, the record is dropped.
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				MatrixChannel.getInstance().recordLogin(params);
			}
		});
	}

	@Override
	public void recordRoleUp(final HashMap<String, Object> params) {
		logParams(params, "recordRoleUp");

		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixChannel.getInstance().recordRoleUp(params);
			}
		});
	}

	@Override
	public void recordRoleCreate(final HashMap<String, Object> params) {
		logParams(params, "recordRoleCreate");

		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixChannel.getInstance().recordRoleCreate(params);
			}
		});
	}

	@Override
	public void recordBtnClicked(final HashMap<String, Object> params) {
		logParams(params, "recordBtnClicked");

		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixChannel.getInstance().recordBtnClicked(params);
			}
		});
	}

	@Override
	public void recordPay(final HashMap<String, Object> params) {
		logParams(params, "recordPay");

		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixChannel.getInstance().recordPay(params);
			}
		});
	}

	@Override
	public void recordServerRoleInfo(final HashMap<String, Object> params) {
		logParams(params, "recordServerRoleInfo");

		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixChannel.getInstance().recordServerRoleInfo(params);
			}
		});
	}

	/**
	 * Builds text such as "{level:5 }" with a space after each pair; a null map throws inside the
	 * try and logs the error line instead.
	 */
	private void logParams(HashMap<String, Object> params, String function) {
		try {
			StringBuilder builder = new StringBuilder("");
			builder.append("{");
			for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = it.next();
				builder.append(entry.getKey() + ":" + entry.getValue() + " ");
			}
			builder.append("}");
			KFLog.d("kf_framework", function + " invoked and passed params is " + builder.toString());
		} catch (Exception e) {
			KFLog.d("kf_framework", function + " invoked params error!! ");
		}

	}
}
