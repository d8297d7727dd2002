package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IHomeAnswerTaskView;

/**
 *      首页返回答题的任务service
 * 
 */
public interface HomeAnswerTaskService {
	
	/**
	 * Binds the view that receives the question list and the answer submission results.
	 */
	public void init(IHomeAnswerTaskView iHomeAnswerTaskView);
	/**
	 * 获取答题问题
	 */
	public void getQuestionList();
	/**
	 * 提交答题任务
	 * @param userCustomId 题目id
	 * @param answer 答题记录
	 * 答题记录 记录到task_id 应为0 
	 * 即 取得taskId为零的对象
	 */
	public void submitAnswer(String userCustomId, String answer);
}
