/*
 * Binds a token view through init, then requests one page of the memory-essence list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 记忆精华主表service
 * 
 */
public interface MemoryWealthService {
	
	public void init(ITokenBaseView iTokenBaseView);
	
	/**
	 * 请求列表
	 * @param pageIndex
	 */
	public void list(int pageIndex);
}
