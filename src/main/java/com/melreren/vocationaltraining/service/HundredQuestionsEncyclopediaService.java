/*
 * Binds a token view through init, then requests one page of the question-and-answer list.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 百问百答service
 * 
 */
public interface HundredQuestionsEncyclopediaService {
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 *
	 * @param pageIndex
	 */
	public void list( int pageIndex);
}
