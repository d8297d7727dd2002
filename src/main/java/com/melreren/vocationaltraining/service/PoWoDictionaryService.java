/*
 * Binds a token view through init, then requests one page of the po/wo dictionary list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * po/wo词典service
 * 
 */
public interface PoWoDictionaryService {
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 * po/wo词典列表
	 * @param pageIndex
	 */
	public void list(int pageIndex);
}
