package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;

import net.sf.json.JSONObject;

/**
 * 下载状态服务
 * 下载控制器 服务接口
 * 
 */
public interface DownloadStatusListenerService {
	
	/**
	 * Task states held by getTaskStatus. The int default 0 equals DOWNLOAD_STATUS.
	 */
	public static final int DOWNLOAD_STATUS = 0;
	public static final int PAUSE_STATUS = 1;
	public static final int CANCEL_STATUS = 2;
	public static final int DOWNLOAD_SUCCESS = 3;
	/**
	 * Success and error are end states, set only by endDownload when no cancel is pending.
	 */
	public static final int DOWNLOAD_ERROR = 4;
	/**
	 * 初始化 下载服务
	 * @param iVideoCoursewareOperatingView
	 */
	public void init(IVideoCoursewareOperatingView iVideoCoursewareOperatingView);
	/**
	 * 发起下载
	 * @param downloadFileDataJson 下载课程数据
	 * {
	 * 	coursewareId//已购课程id
	 * 	certificate//已购课程验证码
	 * 	fileDownloadUrl//下载地址
	 *  fileDownloadDecryptionCode//下载文件解压加密码
	 * }
	 */
	public void download(JSONObject downloadFileDataJson);
	/**
	 * 获取下载状态
	 * @return
	 */
	public int getTaskStatus();
	/**
	 * 设置下载状态
	 * @param taskStatus 下载任务状态
	 */
	public void setTashStatus(int taskStatus);
	
	/**
	 *  暂停
	 */
	public void pause();
	
	/**
	 * 取消
	 */
	public void cancel();
	
	/**
	 * 继续下载
	 */
	public void continueDownload();
	
	/**
	 * 下载准备
	 */
	public void beginDownload();
	
	/**
	 * 下载成功 
	 */
	public void downloadSuccess();
	
	/**
	 * 下载失败
	 */
	public void downloadError();
	
	/**
	 * 下载结束，清理相关资源
	 */
	public void endDownload(boolean runSuccess);
	
	/**
	 * 下载进度发生改变
	 * @param completionRate 百分比
	 * @return 是否继续下载
	 */
	public boolean downloadStatusChange(double completionRate);
}
