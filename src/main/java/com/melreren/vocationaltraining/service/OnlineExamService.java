package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IOnlineExamView;

/**
 * 在线考试service
 * 
 */

public interface OnlineExamService {
	
	/**
	 * Binds the view that receives the exam questions and submission results.
	 */
	public void init(IOnlineExamView iOnlineExamView);
	/**
	 * 获取在线考试列表
	 * @param examId 试卷id
	 */
	public void getQuestionList(int examId);
	/**
	 * 提交试卷
	 * @param examId  试卷id
	 * @param answers 试卷答案
	 */
	public void submitAnswers(int examId, String answers);
}
