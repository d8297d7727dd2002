/*
 * Binds a token view through init, then requests one page of lecture feedback records.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 听课反馈service
 * 
 */
public interface LastAcademicRecordsService {
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 * 听课反馈列表
	 * @param pageIndex
	 */
	public void list(int pageIndex);
}
