/*
 * Each method posts the event's params to the server action of the same name, and its listener
 * class handles the answer. recordServerRoleInfo is the exception: its listener is null, so
 * SDKRequest only logs that answer. Null params send a body holding only the session.
 */
package com.kf.framework;

import com.kf.framework.response.RecordBtnClickedListener;
import com.kf.framework.response.RecordLoginListener;
import com.kf.framework.response.RecordPayListener;
import com.kf.framework.response.RecordRoleCreateListener;
import com.kf.framework.response.RecordRoleUpListener;
import com.kf.framework.volley.SDKRequest;

import java.util.HashMap;

/**
 * 统计事件，连同参数发往 SDK 服务器。
 */
public class StatisticWrapper {

	public static void recordLogin(HashMap<String, Object> params) {
		SDKRequest.post("recordLogin", params, new RecordLoginListener());
	}

	public static void recordRoleUp(HashMap<String, Object> params) {
		SDKRequest.post("recordRoleUp", params, new RecordRoleUpListener());
	}

	public static void recordRoleCreate(HashMap<String, Object> params) {
		SDKRequest.post("recordRoleCreate", params, new RecordRoleCreateListener());
	}

	public static void recordBtnClicked(HashMap<String, Object> params) {
		SDKRequest.post("recordBtnClicked", params, new RecordBtnClickedListener());
	}

	public static void recordPay(HashMap<String, Object> params) {
		SDKRequest.post("recordPay", params, new RecordPayListener());
	}

	public static void recordServerRoleInfo(HashMap<String, Object> params) {
		SDKRequest.post("recordServerRoleInfo", params, null);
	}
}
