/*
 * Binds the master view through init; masterProgress then fetches checkpoint name, description,
 * current score and next score.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IMasterView;

/**
 * 导师评定入口service
 * 
 */
public interface MasterService {
	public void init(IMasterView iMasterView);
	/**
	 * 导师评定信息
	 * {
	 * 	checkpoint_name//关卡名字
	 * 	checkpoint_description//关卡描述
	 * 	now_score//当前成绩
	 * 	next_score//下一步成绩
	 * }
	 */
	public void masterProgress();
}
