/*
 * Analytics plugin contract: each record method takes one event's parameters as a string-keyed
 * map, matching the record methods of ChannelBaseAggent and StatisticWrapper.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * 统计插件
 */
public interface IStatistic {

	boolean isSupportFunction(String functionName);

	void recordLogin(HashMap<String, Object> params);

	void recordRoleUp(HashMap<String, Object> params);

	void recordRoleCreate(HashMap<String, Object> params);

	void recordBtnClicked(HashMap<String, Object> params);

	void recordPay(HashMap<String, Object> params);

	void recordServerRoleInfo(HashMap<String, Object> params);
}
