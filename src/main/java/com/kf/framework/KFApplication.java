/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context, such
 * as SDKRequest's queue, can reach it; both getters return null before then.
 */
package com.kf.framework;

import android.app.Application;

/**
 * SDK 的 Application，游戏在 AndroidManifest.xml 中使用它（或它的子类）。
 */
public class KFApplication extends Application {
	private static KFApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static KFApplication getApplication() {
		return instance;
	}

	public static KFApplication getInstance() {
		return instance;
	}
}
