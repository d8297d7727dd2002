/*
 * Binds the home view through init, then loads the home page data for it.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IHomeView;

/**
 *      首页service
 * 
 */
public interface HomeService {
	
	public void init(IHomeView iHomeView);
	/**
	 *          加载首页
	 */
	public void loadHomeData();
	
}
