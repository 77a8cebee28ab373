/*
 * Reports one upload: a success flag, the HTTP status or -1, and the parsed reply or null.
 */
package com.garvobex.logan.sdk.listener;

import com.garvobex.logan.sdk.entity.UploadResponseData;

public interface LogFileUploadCallback {
    void onResult(boolean success, int httpCode, UploadResponseData responseData);
}
