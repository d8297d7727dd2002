/*
 * Shares one taskStatus between the downloading thread and the controls that pause, resume or
 * cancel it. The worker calls downloadStatusChange on each progress report; this blocks on the
 * object's monitor while paused and returns false once canceled, so the worker stops. cancel and
 * continueDownload change the status and wake the waiting worker. endDownload then maps the
 * outcome: a cancel calls the cancelAfterRun hook, otherwise success or error is recorded.
 */
package com.melreren.vocationaltraining.service;

/**
 * 下载状态服务
 * 下载控制器 服务-父
 * 
 */
public abstract class BaseDownloadStatusListenerService implements DownloadStatusListenerService{
	/**
	 * Starts at 0, which equals DOWNLOAD_STATUS.
	 */
	int taskStatus;
	@Override
	public int getTaskStatus() {
		return taskStatus;
	}
	@Override
	public void setTashStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	@Override
	public void pause(){
		taskStatus = PAUSE_STATUS;
	}
	@Override
	public synchronized void cancel(){
		int previousStatus = taskStatus;
		taskStatus = CANCEL_STATUS;
		// Only a paused worker can be waiting in downloadStatusChange, so a wake-up is needed only
		// then.
		if(previousStatus == PAUSE_STATUS){
			notify();
		}
	}
	@Override
	public synchronized void continueDownload(){
		int previousStatus = taskStatus;
		taskStatus = DOWNLOAD_STATUS;
		if(previousStatus == PAUSE_STATUS){
			notify();
		}
	}
	@Override
	public void beginDownload(){
		
	}
	@Override
	public void downloadSuccess(){
		taskStatus = DOWNLOAD_SUCCESS;// 下载完成
	}
	@Override
	public void downloadError(){
		taskStatus = DOWNLOAD_ERROR;// 下载失败
	}
	@Override
	public void endDownload(boolean runSuccess){
		if(taskStatus == CANCEL_STATUS){
			cancelAfterRun();
		} else if(runSuccess) {
			downloadSuccess();
		} else {
			downloadError();
		}
	}
	
	public void cancelAfterRun(){
		
	}
	@Override
	public synchronized boolean downloadStatusChange(double completionRate){
		boolean keepDownloading = true;
		// A loop rather than an if, so the status is checked again after every wake-up before
		// going on.
		while(taskStatus == PAUSE_STATUS){// 暂停下载
			try {
				wait();
			} catch (InterruptedException e) {
				// 异步线程上的异常
				e.printStackTrace();
				throw new NullPointerException(e.toString());
			}
		}
		if (taskStatus == CANCEL_STATUS){// 取消下载
			keepDownloading = false;
		}
		return keepDownloading;
	}
	
}
