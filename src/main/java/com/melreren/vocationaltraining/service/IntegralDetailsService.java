package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 
 * 积分明细service
 * 
 */
public interface IntegralDetailsService {

	/**
	 * Unlike the other list services, integralDetailsList also takes a page size.
	 */
	public void init(ITokenBaseView iTokenBaseView);
	
	/**
	 * 获取 我的积分列表
	 * @param pageIndex
	 */
	public void integralDetailsList(int pageIndex,int pageSize);
}
