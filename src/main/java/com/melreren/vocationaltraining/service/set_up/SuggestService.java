/*
 * Service contract pairing an init call that takes an ISuggestView with suggest, which receives
 * the content text and a mobile string.
 */
package com.melreren.vocationaltraining.service.set_up;

import com.melreren.vocationaltraining.iview.set_up.ISuggestView;

public interface SuggestService {
	/**
	 * 初始化数据
	 * */
	public void init(ISuggestView iSuggestView);
	
	/**
	 * 提交意见
	 * */
	public void suggest(String content, String mobile);
}
