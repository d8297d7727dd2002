/*
 * Holds one shared network-error message and prints stack traces for exceptions, ignoring null.
 */
package com.melreren.vocationaltraining.utils;

/**
 * 错误日志
 * */
public class ErrorUtils {
	/**
	 * 错误提示：ErrorView
	 * */
	public static final String SERVER_CONNECTION_ERROR = "网络请求异常";
	
	/**
	 * 日志输出
	 * */
	public static void outErrorLog(Exception e) {
		if(e != null) {
			e.printStackTrace();
		}
	}
}
