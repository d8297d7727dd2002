package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;

/**
 * 课程详情service
 * 
 */
public interface CoursewareDetailOperatingService {
	
	/**
	 * Binds the view that receives the results of progress saving and download confirmation.
	 */
	public void init(IVideoCoursewareOperatingView iVideoCoursewareOperatingView);
	/**
	 * 保存观看进度
	 * @param coursewareId 观看课程id
	 * @param progress 进度
	 */
	public void saveProgress(int coursewareId,int progress);
	
	/**
	 * 发起服务器已下载课程检查
	 * @param coursewareId 已下载课程id
	 */
	public void submitServerDownloadSuccess(int coursewareId);
}
