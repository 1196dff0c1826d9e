/*
 * User plugin contract: parameterless account actions, getters for the current account's
 * identifiers, and changeContext to swap the activity the plugin holds.
 */
package com.kf.framework;

import android.app.Activity;

/**
 * 用户插件
 */
public interface IUser {

	void login();

	void changeAccount();

	void logout();

	void exit();

	void userCenter();

	boolean isSupportFunction(String functionName);

	String getOpenId();

	String getToken();

	String getChannel();

	String getUserId();

	String getUserName();

	void changeContext(Activity activity);
}
