/*
 * Binds a token view through init, then requests one page of the competing-product comparison
 * list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 竞品对表service
 * 
 */
public interface CompetingProductsPKService {
	public void init(ITokenBaseView iTokenBaseView);

	/**
	 * 获取竞品对比列表
	 * 
	 * @param pageIndex
	 */
	public void list( int pageIndex);
}
