/*
 * Binds an ICheckpointsTripView through init, then requests the course schedule for a given task
 * id.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ICheckpointsTripView;

/**
 * 吧台具体课程列表请求service 
 * 
 */
public interface CheckpointsTripService {
	public void init(ICheckpointsTripView iCheckpointsTripView);
	/**
	 * 获取任务课程列表
	 * @param taskId 任务id
	 */
	public void getSchedule(int taskId);
}
