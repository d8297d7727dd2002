/*
 * Binds the masters-tour view through init, then requests the masters list for one task course
 * table id.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IMastersTourView;

/**
 * 导师之旅中间表service
 * 
 */
public interface MastersTourService {
	public void init(IMastersTourView iMastersTourView);

	/**
	 * 具体导师列表
	 * 
	 * @param classTaskId
	 *            任务课程表id
	 */
	public void checkpointsProgress(int classTaskId);
}
