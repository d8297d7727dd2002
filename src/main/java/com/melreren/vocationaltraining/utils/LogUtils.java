/*
 * Prints any value to standard output after a fixed dash prefix.
 */
package com.melreren.vocationaltraining.utils;

/**
 * Log日志，便于清理
 * */
public class LogUtils {
	/**
	 * log输出到控制台
	 * */
	public static void println(Object log) {
		System.out.println("-----" + log);
	}
}
