/*
 * Two outcomes: success with the uploaded log path, or failure with a code, a message and a URL.
 */
package com.garvobex.logan.sdk.listener;

public interface OnLoganUploadListener {
    void onSuccess(String logFilePath); //当前被上传日志路径

    void onFailed(int resultCode, String msg, String url);
}
