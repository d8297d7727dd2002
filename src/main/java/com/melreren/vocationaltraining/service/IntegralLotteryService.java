/*
 * Binds the lottery view through init; lottery then runs one points draw and takes no arguments.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IIntegralLotteryView;

/**
 * 
 * 积分抽奖service
 * 
 */
public interface IntegralLotteryService {

	public void init(IIntegralLotteryView iIntegralLotteryView);
	
	/**
	 * 抽奖
	 */
	public void lottery();
	
}
