package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 课程目录service
 * 
 */
public interface CourseCatalogService {
	/**
	 * Note that list takes kindId first and yearPlanId second.
	 */
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 * 获取课程目录
	 * @param yearPlanId 1 中 2 粉 3 奶
	 * @param kindId
	 * @param pageIndex
	 */
	public void list(int kindId, int yearPlanId, int pageIndex);
}
