/*
 * Payment plugin contract: two request starters plus getters for the last stored order results.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * 支付插件
 */
public interface IPay {

	void pay(HashMap<String, Object> params);

	void getOrderInfo(HashMap<String, Object> params);

	String getOrderNo();

	int getOrderStatus();

	String getOrderStatusMessage();
}
