/*
 * One user record per process, created lazily under a lock; userId stays null until a login answer
 * sets it.
 */
package com.kf.framework.java;

/**
 * 当前登录的 SDK 用户
 */
public class KFSDKUser {
	private static KFSDKUser instance;

	/**
	 * 用户 guid，登录成功后由登录回调写入
	 */
	public String userId;

	public static synchronized KFSDKUser getInstance() {
		if (instance == null) {
			instance = new KFSDKUser();
		}
		return instance;
	}
}
