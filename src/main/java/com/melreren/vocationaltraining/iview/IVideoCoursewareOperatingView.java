/*
 * Token-aware view for a video courseware item, covering the main button click, the local cache
 * directory for downloads, and download progress as a double. It also receives download success or
 * error and the result callbacks for submitting the download to the server and saving progress.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IVideoCoursewareOperatingView extends ITokenBaseView {

    /**
     * 主按钮点击
     */
    void coursewareOperatingButClick();

    String getLocalVideoCacheDir();

    /**
     * 视频下载状态改变
     *
     * @param value
     */
    void downloadStatusChange(double value);

    /**
     * 下载成功
     */
    void downloadSuccess();

    void downloadVideoError(String errorMsg);

    /**
     * 提交服务器下载
     *
     * @param object
     */
    void submitServerDownloadSuccess(JSONObject object);

    void submitServerDownloadError(String error);

    /**
     * 上传进度
     * @param object
     */
    void saveProgressSuccess(JSONObject object);
    void saveProgressError(String error);
}
