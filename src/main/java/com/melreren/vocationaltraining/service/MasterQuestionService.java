package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IMasterQuestionView;

/**
 * 导师答疑service
 * 
 */
public interface MasterQuestionService {
	/**
	 * Binds the view. Note that getQuestionList takes the page index before the course id.
	 */
	public void init(IMasterQuestionView iMasterQuestionView);

	/**
	 * 获取导师答疑列表
	 * @param pageIndex 请求第几页
	 * @param courseId 课程id
	 * 没有写 0
	 */
	public void getQuestionList(int pageIndex,int courseId);
}
