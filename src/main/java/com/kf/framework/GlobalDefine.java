/*
 * Result codes for plugin initialization reported to the engine: 0 success, 1 failure.
 */
package com.kf.framework;

/**
 * 插件上报给引擎的结果码
 */
public class GlobalDefine {
	public static final int INIT_SUCCEED = 0;
	public static final int INIT_FAILED = 1;
}
