/*
 * Binds a courseware paper view through init, then generates a paper for a courseware id given as
 * a string.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ICoursewarePaperView;

/**
 * 课程试卷service
 * 
 */
public interface CoursewarePaperService {
	public void init(ICoursewarePaperView iCoursewarePaperView);
	/**
	 *  生成试卷
	 * @param coursewareId 
	 */
	public void craetePaper(String coursewareId);
}
