/*
 * Binds a token view through init, then requests one page of either the exam list or the course
 * quiz list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 试卷目录service
 * 
 */
public interface PaperCatalogService {
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 *     获取测试考试列表
	 * 
	 */
	public void examList(int pageIndex);
	
	/**
	 *     获取课程测试列表
	 * 
	 */
	public void quizzesList(int pageIndex);
}
