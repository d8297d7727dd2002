package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITrainingBulletinView;

/**
 * 新闻列表service
 * & 签到service
 * 
 */
public interface NewsListService {
	/**
	 * 初始化
	 * @param iNewsView
	 */
	public void init(ITrainingBulletinView iNewsView);
	/**
	 * 列表 项目和课程展示
	 * @param type  位运算
	 * 	  0 所有类型新闻
	 *    1 项目新闻
	 *    2 课程新闻
	 * @param pageIndex 第几页
	 */
	public void newsList(int type, int pageIndex);
	/**
	 * 报名或取消报名
	 * @param newsId
	 * @param isSignUp
	 */
	public void signUp(int newsId, boolean isSignUp);
}
