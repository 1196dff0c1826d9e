/*
 * Unchecked exception for SDK initialization errors; callers need not declare it.
 */
package com.kf.framework.exception;

/**
 * SDK 初始化异常
 */
public class KFInitializationException extends RuntimeException {

	public KFInitializationException(String message) {
		super(message);
	}
}
