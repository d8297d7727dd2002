/*
 * Service contract pairing an init call that takes an ITimedPaperView with a no-argument
 * createPapper action.
 */
package com.melreren.vocationaltraining.service.limited;

import com.melreren.vocationaltraining.iview.limited.ITimedPaperView;

public interface TimedPaperService {
	/**
	 * 初始化数据
	 * */
	public void init(ITimedPaperView iTimedPaperView);
	
	/**
	 * 生成试卷
	 * */
	public void createPapper();
}
