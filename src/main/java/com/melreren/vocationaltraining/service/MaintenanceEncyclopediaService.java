/*
 * Binds a token view through init, then requests one page of the encyclopedia list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 内表百科service
 * 
 */
public interface MaintenanceEncyclopediaService {
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 * 表百科列表
	 * @param pageIndex
	 */
	public void list(int pageIndex);
}
