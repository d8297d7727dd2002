package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IMasterQuestionView;

/**
 * 导师答疑service
 * 
 */
public interface MasterQuestionService {
	/**
	 * Binds the view. Note that getQuestionList takes the master id before the step.
	 */
	public void init(IMasterQuestionView iMasterQuestionView);

	/**
	 * 获取导师答疑列表
	 * @param id 导师id
	 * @param step 第几关，从 1 开始
	 */
	public void getQuestionList(int id,int step);
}
