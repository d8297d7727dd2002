package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 
 * 积分明细service
 * 
 */
public interface IntegralDetailsService {

	/**
	 * Unlike the other list services, integralDetailsList also takes a type: 0 for points
	 * details, any other value for experience details.
	 */
	public void init(ITokenBaseView iTokenBaseView);
	
	/**
	 * 获取 我的积分列表
	 * @param type
	 * @param offset
	 */
	public void integralDetailsList(int type,int offset);
}
