/*
 * Binds a video courseware view through init, then asks for a course's address by its courseware
 * id.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IVideoCoursewareView;

/**
 * 课程详情service
 * 
 */
public interface CoursewareDetailService {
	
	public void init(IVideoCoursewareView iVideoCoursewareView);
	/**
	 * 获取课程地址
	 * @param coursewareId 课程id
	 */
	public void getCourse(int coursewareId);
}
