/*
 * Callback contract through which views and dialogs report events to their host as method names.
 */
package com.melreren.vocationaltraining.dialog.interfaces;

public interface BaseDialogEventProcess {
	/**
	 * 执行一个方法
	 * @param methodName
	 */
	public void runMethod(String methodName);
}
