/*
 * Outcome of a user action: success can carry the answer's JSON text, failure only a code and
 * message.
 */
package com.kf.framework.callback;

/**
 * 用户操作回调
 */
public interface UserCallback {

	/**
	 * @param userData
	 *            服务器应答的 JSON 文本，没有时为 null
	 */
	void onSuccess(int code, String msg, String userData);

	void onFail(int code, String msg);
}
