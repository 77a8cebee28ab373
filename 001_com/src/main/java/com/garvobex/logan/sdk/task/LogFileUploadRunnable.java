/*
 * Uploads one Logan log file to the logging server. The constructor builds the request headers
 * once from an UploadParam. sendLog, the SendLogRunnable hook, opens the file and passes it to
 * LoganHttpUtil.doPostRequest, which blocks and then calls handleUploadRequest with the status and
 * body. That method decides success and forwards the result to the LogFileUploadCallback. After
 * the attempt, a file whose name contains ".copy" is deleted, and finish() is called.
 */
package com.garvobex.logan.sdk.task;

import android.text.TextUtils;

import com.garvobex.logan.sdk.constant.BtLoganParam;
import com.garvobex.logan.sdk.entity.UploadParam;
import com.garvobex.logan.sdk.entity.UploadResponseData;
import com.garvobex.logan.sdk.listener.LogFileUploadCallback;
import com.garvobex.logan.sdk.util.LogUtil;
import com.dianping.logan.SendLogRunnable;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploadRunnable extends SendLogRunnable {

    private final LogFileUploadCallback runnableCallback;
    private final UploadParam uploadParam;
    private final Map<String, String> requestHeaders;

    public LogFileUploadRunnable(UploadParam uploadParam, LogFileUploadCallback runnableCallback) {
        // uploadParam must be non-null: it is logged here and read by setRequestHeaders before
        // anything else happens.
        LogUtil.v("create LogFileUploadRunnable, param=" + uploadParam.toString());
        this.uploadParam = uploadParam;
        this.runnableCallback = runnableCallback;
        this.requestHeaders = new HashMap<>();
        setRequestHeaders(this.uploadParam);
    }

    @Override
    public void sendLog(File file) {
        LogUtil.v("sendLog, file=" + file.getAbsolutePath());
        try {
            // The stream is not closed here; doPostRequest closes it in its finally block.
            FileInputStream logStream = new FileInputStream(file);
            LoganHttpUtil.doPostRequest(getUploadUrl(uploadParam), logStream, requestHeaders, this::handleUploadRequest);
        } catch (FileNotFoundException e) {
            LogUtil.e("doSendFileByAction catch " + e.getMessage());
            // A missing file reports failure with -1 and no reply, then still falls through to the
            // delete and finish() below.
            runnableCallback.onResult(false, BtLoganParam.LOGAN_HTTP_ERROR, null);
        }
        if (file.getName().contains(".copy")) {
            LogUtil.v("sendLog, delete logFile " + file.delete());
        }
        finish();
    }

    private void handleUploadRequest(int httpCode, String data) {
        LogUtil.v("handleUploadRequest, code=" + httpCode + ", data=" + data);
        // Success depends on the body's code field being 200, not on the HTTP status. An HTTP 200
        // whose body has another code, or a request with no body, reports failure.
        UploadResponseData responseData = (UploadResponseData) GsonInstrumentation.fromJson(new Gson(), data, UploadResponseData.class);
        boolean isSuccess = false;
        if (responseData != null) {
            isSuccess = responseData.code == BtLoganParam.LOGAN_HTTP_SUCCESS;
        }
        runnableCallback.onResult(isSuccess, httpCode, responseData);
    }

    private void setRequestHeaders(UploadParam uploadParam) {
        // The date is stamped once, at construction, in the default time zone. A runnable built at
        // 23:59 and sent after midnight therefore still carries the earlier day.
        String fileDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        requestHeaders.put("fileDate", fileDate);
        requestHeaders.put("sdkType", "0");
        requestHeaders.put("oneId", "" + uploadParam.oneId);
        requestHeaders.put("gameId", "" + uploadParam.gameId);
        requestHeaders.put("platformId", "" + uploadParam.platformId);
        requestHeaders.put("userId", uploadParam.userId);
        requestHeaders.put("imei", uploadParam.imei);
        requestHeaders.put("gameVersionName", uploadParam.versionName);
        requestHeaders.put("gameVersionCode", uploadParam.versionCode);
        requestHeaders.put("channelId", uploadParam.channelId);
        requestHeaders.put("sdkVersion", uploadParam.sdkVersion);
        requestHeaders.put("phoneModel", uploadParam.phoneModel);
        requestHeaders.put("gamepackageName", uploadParam.gamepackageName);
        requestHeaders.put("networkInfo", uploadParam.networkInfo);
        requestHeaders.put("sysVersion", uploadParam.sysVersion);
        requestHeaders.put("cochannelId", uploadParam.cochannelId);
        requestHeaders.put("platformSdkVersion", uploadParam.platformSdkVersion);

        // 未设置语言时默认使用英文
        String acceptLanguage = uploadParam.acceptLanguage != null ? uploadParam.acceptLanguage : BtLoganParam.LANGUAGE_EN;
        requestHeaders.put("Accept-Language", acceptLanguage);

        // Added last, so an ext key equal to a built-in name such as gameId replaces that header's
        // value.
        if (uploadParam.ext != null && !uploadParam.ext.isEmpty()) {
            requestHeaders.putAll(uploadParam.ext);
        }
    }

    /**
     * Base URL precedence: a non-empty debugUrl, then the LoganHttpUtil server override, then
     * release or test by isRelease. For example, no override and isRelease true gives
     * URL_ENV_RELEASE + "/logan/upload.json".
     */
    private String getUploadUrl(UploadParam param) {
        String url = LoganHttpUtil.getUrlByEnv(param.isRelease);
        if (!TextUtils.isEmpty(param.debugUrl)) {
            url = param.debugUrl;
            LogUtil.v("注意！使用了调试url：" + url);
        }
        return url + BtLoganParam.URL_NAME_UPLOAD;
    }
}
