/*
 * Subclasses implement only onInitSuccess and onInitFailed. An override of onSuccess or onFail
 * skips the log and that delegation unless it calls super.
 */
package com.kf.framework.callback;

import com.kf.utils.KFLog;

/**
 * 初始化回调。服务器的应答调用 onSuccess / onFail，成功转到 onInitSuccess，失败转到 onInitFailed。
 */
public abstract class InitCallback {

	public abstract void onInitSuccess();

	public abstract void onInitFailed();

	public void onSuccess(int code, String msg) {
		KFLog.d("init: " + code + " " + msg);
		onInitSuccess();
	}

	public void onFail(int code, String msg) {
		KFLog.e("init: " + code + " " + msg);
		onInitFailed();
	}
}
