/*
 * Downloads a courseware video into a partial file with a resumable byte-range request, then
 * renames the file to its final name once the download succeeds. download prepares the cache
 * directory and files and opens the partial file to learn how many bytes already exist. It then
 * asks the shared client to fetch from that offset, with this object as the callback. onResponse
 * appends a 206 response to the file and reports progress through downloadStatusChange, which
 * cancels the download once the view stops accepting results. The shared error field decides
 * whether download passes success or failure to endDownload.
 */
package com.melreren.vocationaltraining.service.impl;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;
import com.melreren.vocationaltraining.service.BaseDownloadStatusListenerService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 视频课件下载实现类。
 */
@EBean
public class VideoCoursewareDownloadServiceImpl extends BaseDownloadStatusListenerService implements Callback {
    /**
     * The finished file is the courseware id plus this suffix, stored in the view's cache
     * directory.
     */
    public static final String VIDEO_COURSEWARE_EXTENSION = ".mp4";
    /**
     * Suffix of the partial file kept between attempts, so that a later download can resume from
     * its length.
     */
    public static final String VIDEO_COURSEWARE_DOWNLOAD_EXTENSION = ".download";
    /**
     * Number of bytes copied per read from the response stream.
     */
    public static final int FILE_STREAM_BUFFER_SIZE = 1024;
    IVideoCoursewareOperatingView iVideoCoursewareView;
    File localVideoCacheFile;
    File localVideoDownloadFile;
    /**
     * This field is reset to null in download's finally block.
     */
    RandomAccessFile outRandom = null;
    /**
     * Holds the byte offset where the download resumes; onResponse raises it to the expected total
     * size.
     */
    long fileLength;
    /**
     * Null means no failure so far; the callbacks set it to the message that will be shown.
     */
    String error;

    @Override
    public void init(IVideoCoursewareOperatingView iVideoCoursewareView) {
        this.iVideoCoursewareView = iVideoCoursewareView;
    }

    @Override
    @Background
    public void download(JSONObject jsonCoursewareObj) {
        boolean success = true;
        try {
            // Cleared so that an error left by a previous download does not mark this one as
            // failed.
            error = null;
            String id = TypeUtils.getJsonString(jsonCoursewareObj, "id");
            File videoShotCacheDirFile = new File(iVideoCoursewareView.getLocalVideoCacheDir());
            if (!videoShotCacheDirFile.exists())
                videoShotCacheDirFile.mkdirs();
            localVideoCacheFile = new File(videoShotCacheDirFile, id + VIDEO_COURSEWARE_EXTENSION);
            /* 下载中生成的文件；
            * 如果文件中已有数据，说明之前是下载到一半，就从该长度处断点续传；
            * 否则长度是零，这样就会从头开始下载。 */
            localVideoDownloadFile = new File(videoShotCacheDirFile, id + VIDEO_COURSEWARE_DOWNLOAD_EXTENSION);
            // Any earlier finished copy is deleted; on success, the new copy is produced by
            // renaming the partial file.
            if (localVideoCacheFile.exists()) {
                localVideoCacheFile.delete();
            }
            // The "rw" mode creates the partial file if it is absent, so its length is 0 and the
            // download starts from the beginning.
            outRandom = new RandomAccessFile(localVideoDownloadFile, "rw");
            fileLength = outRandom.length();  // 记录文件当前位置，开始下载的地方
            // The URL comes from the "video" field of the "resources" object, and fileLength is
            // the start offset: 5000 saved bytes means fetching from byte 5000.
            OkHttpClientManager.getInstance().downloadFile(TypeUtils.getJsonString(TypeUtils.getJsonObject(jsonCoursewareObj, "resources"), "video"), fileLength, this);
        } catch (Exception e) {
            success = false;
            error = "网络请求异常";
            ErrorUtils.outErrorLog(e);
        } finally {
            if (outRandom != null) {
                try {
                    outRandom.close();
                } catch (IOException e) {
                    ErrorUtils.outErrorLog(e);
                }
                outRandom = null;
            }
            fileLength = 0;
            // endDownload gets false when an exception occurred here or when a callback has
            // already set error, and true otherwise.
            endDownload(error != null ? false : success);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // This only records the failure; it affects the outcome only if download reads error
        // afterwards.
        error = "网络请求异常";
        ErrorUtils.outErrorLog(e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // When the view no longer accepts results, the body is not copied.
        if (iVideoCoursewareView.isResponseResult()) {
            // Only 206 Partial Content is copied, because the data is written at the resume
            // offset; any other code, including 200, becomes an error that contains the code.
            if (response.code() == 206) {
                InputStream inputStream = null;
                ResponseBody responseBody = null;
                try {
                    final byte[] buf = new byte[FILE_STREAM_BUFFER_SIZE];
                    responseBody = response.body();
                    inputStream = responseBody.byteStream();
                    int len;
                    beginDownload();
                    // 文件分块下载
                    outRandom.seek(fileLength);
                    // The total becomes the offset plus the remaining length: 5000 saved plus
                    // 15000 remaining gives 20000.
                    fileLength = fileLength + responseBody.contentLength();
                    while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                        outRandom.write(buf, 0, len);
                        // Progress is the current length divided by the total: writing 1024 bytes
                        // after 5000 gives 6024/20000 ≈ 0.30. A false return stops the copy and
                        // leaves the partial file for a later resume.
                        if (!downloadStatusChange((double) outRandom.length() / fileLength))
                            break;
                    }
                } catch (Exception e) {
                    ErrorUtils.outErrorLog(e);
                    // The exception message becomes the error text that downloadError later shows.
                    error = e.getMessage();
                } finally {
                    if (inputStream != null)
                        inputStream.close();
                    if (responseBody != null)
                        responseBody.close();
                }
            } else {
                error = "请求失败。" + response.code();
            }
        }
        // A body left unread above still gives its connection back.
        response.body().close();
    }


    @Override
    public synchronized boolean downloadStatusChange(double downloadRate) {
        boolean isResult = false;
        if (super.downloadStatusChange(downloadRate)) {
            if (iVideoCoursewareView.isResponseResult()) {
                iVideoCoursewareView.downloadStatusChange(downloadRate);
                isResult = true;
            } else
                cancel();
        }
        return isResult;
    }

    @Override
    public void downloadSuccess() {
        super.downloadSuccess();
        // The partial file becomes the finished file, e.g. 12.download is renamed to 12.mp4.
        localVideoDownloadFile.renameTo(localVideoCacheFile);  // 重命名下载完成的文件
        if (iVideoCoursewareView.isResponseResult()) {
            iVideoCoursewareView.downloadSuccess();
        }
    }

    @Override
    public void downloadError() {
        super.downloadError();
        if (iVideoCoursewareView.isResponseResult()) {
            // Passes the stored error text, which may be the network message, a status message
            // such as 请求失败。404, or an exception message.
            iVideoCoursewareView.downloadVideoError(error);
        }
    }
}
