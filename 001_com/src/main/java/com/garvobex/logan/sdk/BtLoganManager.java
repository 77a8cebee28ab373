/*
 * Singleton that wraps the Logan file logger and uploads its log file on demand. init reads
 * settings from manifest meta-data or from its arguments, initialises Logan, chooses the server
 * URL and builds the UploadParam, then turns on a ready flag one second later on the UI thread.
 * Until that flag is set, log calls are dropped and uploads are refused. upload checks readiness,
 * a minimum interval kept in SPUtils and the parameters, shows a loading dialog, then on a single
 * background thread lists the Logan files and sends today's file through LogFileUploadRunnable. A
 * failed send is retried up to two more times before the listener and a result dialog report the
 * outcome.
 */
package com.garvobex.logan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalsania.sdk.common.utils.LanguageUtils;
import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.jalsania.sdk.common.utils.NetworkUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.SPUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.ui.BaseAlertDialog;
import com.jalsania.sdk.common.utils.ui.SDKDialog;
import com.garvobex.logan.R;
import com.garvobex.logan.sdk.crash.BtLoganExceptionHandler;
import com.garvobex.logan.sdk.entity.UploadParam;
import com.garvobex.logan.sdk.entity.UploadResponseData;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.logan.sdk.listener.OnShellLogcatListener;
import com.garvobex.logan.sdk.task.LogFileUploadRunnable;
import com.garvobex.logan.sdk.task.LoganHttpUtil;
import com.garvobex.logan.sdk.task.LoganInitRunnable;
import com.garvobex.logan.sdk.util.CommandHelper;
import com.garvobex.logan.sdk.util.InitHelper;
import com.garvobex.logan.sdk.util.LogUtil;
import com.garvobex.logan.sdk.util.UploadParamHelper;
import com.dianping.logan.Logan;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BtLoganManager {

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile BtLoganManager instance;

    private String mServerUrl;
    /**
     * Set on each upload and used after the upload finishes for strings, the result dialog and
     * SPUtils; the singleton keeps this reference until the next upload replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity currentActivity;
    private BtLoganGlobalListener mListener;

    /**
     * Built by init, so it is null before then, and setters such as setRunningEnv and
     * setDeviceCode silently do nothing until it exists.
     */
    private UploadParam uploadParam;
    private LogFileUploadRunnable logFileUploadRunnable;
    private SDKDialog sdkDialog;

    /**
     * setPrivacyChecked replaces the default of 2 with the server's limit; handleUpload compares
     * it with whole minutes elapsed.
     */
    private int uploadLimitMin = 2; // 允许上报的最小间隔（分钟）

    /**
     * Set one second after init and cleared by onDestroy; gates logging, uploading, file listing
     * and the result dialog.
     */
    private volatile boolean isInited;
    /**
     * Reset to 0 for each upload and raised by handleRetry, so it counts retries rather than total
     * attempts.
     */
    private int requestCnt; // 请求次数
    private String[] uploadFileDate; // 需要上报的日志文件日期列表，格式：yyyy-MM-dd
    private volatile boolean isShowDialog = true;
    /**
     * Stays -1 until an init call stores the real id, so setPrivacyChecked should run after init.
     */
    private int gameId = -1;

    private boolean isRelease = true; // 默认拉取正式环境的时间限制配置

    private BtLoganManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static BtLoganManager getInstance() {
        if (instance == null) {
            synchronized (BtLoganManager.class) {
                if (instance == null) {
                    instance = new BtLoganManager();
                }
            }
        }
        return instance;
    }

    public void setServerUrl(String serverUrl) {
        this.mServerUrl = serverUrl;
    }

    public UploadParam getUploadParam() {
        return uploadParam;
    }

    private void setUploadParam(Context context, int appId, int gameId, int platformId, String sdkVersion, Boolean isRelease) {
        uploadParam = UploadParamHelper.getDefaultData(context, appId, gameId, platformId, sdkVersion, isRelease);
    }

    private void showLoadingDialog(Activity activity) {
        // A new activity gets a new dialog: one made for an earlier activity has no live window.
        if (sdkDialog == null || sdkDialog.getOwnerActivity() != activity) {
            sdkDialog = new SDKDialog(activity);
            sdkDialog.setOwnerActivity(activity);
        }
        // The dialog is shown through the UI thread because upload results and this method may run
        // off it.
        ThreadUtils.runOnUiThread(() -> sdkDialog.showDialog(""));
    }

    private void hideLoadingDialog() {
        if (sdkDialog != null) {
            ThreadUtils.runOnUiThread(() -> sdkDialog.dismiss());
        }
    }

    public void registerApplication() {
        LogUtil.v("registerApplication");
        BtLoganExceptionHandler.getInstance().registerApplication();
    }

    public void init(Context context, BtLoganGlobalListener listener) {

        // All three values must be positive or non-empty, otherwise only an error is logged and
        // Logan stays uninitialised.
        int gameId = MetaDataUtils.getIntMetaDataInApp(context, "btLoganGameId");
        int platformId = MetaDataUtils.getIntMetaDataInApp(context, "btLoganPlatformId");
        String sdkVersion = MetaDataUtils.getMetaDataInApp(context, "btLoganPublishSdkVersion");
        if(gameId > 0 && platformId > 0 && !TextUtils.isEmpty(sdkVersion)) {
            // The two ids are joined as decimal text, e.g. gameId 12 and platformId 3 give "123"
            // and appId 123; if the joined digits exceed the int range, parseInt throws
            // NumberFormatException, which is not caught here.
            int appId = Integer.parseInt("" + gameId + platformId);
            boolean isRelease = MetaDataUtils.getBoolMetaDataInApp(context, "btLoganEnvRelease", true);
            boolean isDebug = MetaDataUtils.getBoolMetaDataInApp(context, "btLoganDebuggable", false);
            initLoganSdk(context, appId, gameId, platformId, sdkVersion, isRelease, isDebug, listener);
        } else {
            LogUtil.e("错误！AndroidManifest.xml 未正确配置 gameId、platformId、sdkVersion，无法正常使用 BtLoganSDK 功能。");
        }
    }

    /**
     * 使用这种初始化方式，所有的配置参数都必须从外部透传。AndroidManifest.xml 不需要配置gameId、platformId、sdkVersion信息
     */
    public void init(Context context, int appId, int gameId, int platformId, String sdkVersion, Boolean isRelease, boolean isDebug, BtLoganGlobalListener listener) {
        initLoganSdk(context, appId, gameId, platformId, sdkVersion, isRelease, isDebug, listener);
    }

    // 再根据标记位判断是否需要进行初始化等
    private synchronized void initLoganSdk(Context context, int appId, int gameId, int platformId, String sdkVersion, Boolean isRelease, boolean isDebug, BtLoganGlobalListener listener) {
        // These fields are set before the switch and repeat checks, so even a call that returns
        // early updates the game id, environment and listener.
        this.gameId = gameId;
        this.isRelease = isRelease;
        // The latest caller's listener gets the upload results, also when Logan is already initialised.
        this.mListener = listener;
        // The switch defaults to on when the meta-data is absent; when off, Logan is never
        // initialised, so isInited stays false and every later call is refused.
        boolean isLoganSwitchOpen = MetaDataUtils.getBoolMetaDataInApp(context, "loganSwitch", true);
        if (!isLoganSwitchOpen) {
            LogUtil.v("loganSwitch = false 关闭logan");
            return;
        }

        // The flag only turns on a second after the first call, so a second init within that
        // second is not stopped here and runs Logan.init again.
        if(isInited) {
            LogUtil.v("重复调用 init");
            return;
        }

        // A failure is only logged; the URL and upload parameters below are still set and the
        // ready flag still turns on.
        try {
            Logan.setDebug(isDebug);
            Logan.setOnLoganProtocolStatus((cmd, ret) -> LogUtil.v("loganProtocolStatus: cmd="+cmd + ",code="+ret));
            Logan.init(InitHelper.buildInitConfig(context, appId));
            logCommon("initLoganSdk success");
        } catch (Exception e) {
            LogUtil.v("初始化失败 msg = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }


        // A URL from setServerUrl wins over the manifest value; if neither is set, LoganHttpUtil
        // keeps whatever URL it already had.
        String serverUrl = mServerUrl;
        if(TextUtils.isEmpty(serverUrl)) {
            // 如果外部没有手动设置 Url 地址，那么将使用 AndroidManifest.xml 的配置
            serverUrl = MetaDataUtils.getMetaDataInApp(context, "btLoganServerUrl");
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            LogUtil.v("setServerUrl = " + serverUrl);
            LoganHttpUtil.setServerUrl(serverUrl);
        }

        // UploadParam is built before the delayed flag, so handleUpload can rely on it once
        // isInited is true.
        setUploadParam(context, appId, gameId, platformId, sdkVersion, isRelease);

        // 延迟1秒标记已初始化
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // During this one-second delay, log calls are dropped and upload reports the
                // not-initialised message.
                isInited = true;
            }
        }, 1000);
    }

    public void setPrivacyChecked() {
        // Runs on the shared single thread, the same one that upload work uses.
        ThreadUtils.runOnSingleThread(() -> {
            new LoganInitRunnable(gameId, isRelease, response -> {
                // The server's time limit replaces uploadLimitMin and applies to uploads made
                // after this callback.
                uploadLimitMin = response.getUploadTimeLimit();
            });
        });
    }

    public void logCommon(String content) {
        // The second argument to Logan.w is the log type: 1010 for common lines, 1020 for crashes
        // and 1030 for Unity lines.
        write2Log(content, 1010);
    }

    public void logCrash(String content) {
        write2Log(content, 1020);
    }

    /**
     * 记录游戏引擎侧 unity 的逻辑日志
     */
    public void logUnity(String content) {
        write2Log(content, 1030);
    }


    private void write2Log(String content, int writeTyp) {
        // Calls before the ready flag is set, or after onDestroy, are dropped without any error.
        if (!isInited) {
            return;
        }
        try {
            Logan.w(buildFormatLog(content), writeTyp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildFormatLog(String content) {
        long now = System.currentTimeMillis();
        // A new SimpleDateFormat per call avoids sharing one instance across threads, since the
        // class keeps mutable state; the line reads "time：  content" with a full-width colon and
        // two spaces.
        String sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(now));
        return sdfTime + "：  " + content;
    }

    /**
     * 设置运行环境，仅在上报参数已初始化后生效
     * @param isRelease true：正式环境；false：测试环境
     */
    public void setRunningEnv(Boolean isRelease) {
        // Before init this does nothing, so a value set too early is lost rather than stored for
        // later.
        if(uploadParam != null) {
            uploadParam.isRelease = isRelease;
        }
    }

    /**
     * 设置测试环境上报地址，仅在上报参数已初始化后生效
     */
    public void setDebugUrl(String debugUrl) {
        if(uploadParam != null) {
            uploadParam.debugUrl = debugUrl;
        }
    }

    /**
     * 设置上报的扩展参数
     */
    public void setUploadExt(HashMap<String, String> ext) {
        if(uploadParam != null) {
            uploadParam.ext = ext;
        }
    }

    /**
     * 设置设备码
     */
    public void setDeviceCode(String imei) {
        if(uploadParam != null) {
            uploadParam.imei = imei;
        }
    }

    /**
     * 需要在调用 init() 之后使用
     * @param uid 透传用户ID
     * @param isShowDialog 传 false 则不显示 dialog
     */
    public void upload(Activity activity, String uid, boolean isShowDialog) {
        handleUpload(activity, uid, isShowDialog);
    }

    public void upload(Activity activity, String uid) {
        upload(activity, uid, true);
    }

    private void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    private void handleUpload(Activity activity, String uid, boolean isShowDialog) {
        // Without the ready flag the failure goes through the normal failure path: the listener
        // gets -1, and the dialog is skipped because isInited is false.
        if(!isInited) {
            String msg = activity.getString(R.string.bt_logan_upload_fail_sdk_not_init);
            handleUploadCallbackFailed(-1, msg, msg);
            return;
        }
        setCurrentActivity(activity);
        this.isShowDialog = isShowDialog;

        // A null or empty uid is sent as "unknown".
        if(TextUtils.isEmpty(uid)) {
            uploadParam.userId = "unknown";
        } else {
            uploadParam.userId = uid;
        }
        String networkType = NetworkUtils.getNetworkTypeStr(activity);
        uploadParam.networkInfo = networkType;

        // 校验是否超过最小上报时间限制
        long lastTime = SPUtils.getInstance(activity).getLong("sp_key_last_upload_time");
        // Elapsed time is cut to whole minutes: with the default limit of 2, an upload 90 seconds
        // after the last success gives pauseMin 1 and is refused, while one 120 seconds after
        // gives pauseMin 2 and passes.
        int pauseMin = (int)((System.currentTimeMillis() - lastTime) / 1000 / 60);
        if(uploadLimitMin - pauseMin > 0) {
            String showMsg = String.format(activity.getString(R.string.bt_logan_upload_fail_time_limit), uploadLimitMin);
            handleUploadCallbackFailed(-1, showMsg, showMsg);
            return;
        }

        // Rejection here happens after the interval check, so a too-early upload reports the time
        // limit even when the parameters are invalid.
        if(uploadParam == null || !uploadParam.isValid()) {
            handleUploadCallbackFailed(-1, "upload failed, uploadParam unValid, " + (uploadParam == null ? "null" : uploadParam.toString()), activity.getString(R.string.bt_logan_upload_fail_upload_param_error));
            return;
        }

        // If the device language is not in the supported list, acceptLanguage keeps its earlier
        // value.
        convertSupportLanguage(activity, uploadParam);

        showLoadingDialog(activity);

        // File listing and upload run off the caller's thread, one after the other on the same
        // single thread.
        ThreadUtils.runOnSingleThread(() -> {
            queryLoganFile();
            handleShellLogcatResult();
        });
    }

    // 设置上报语言（仅限支持列表中的语言）
    private void convertSupportLanguage(Activity activity, UploadParam uploadParam) {
        boolean support = false;
        Locale locale = LanguageUtils.getContextLanguage(activity);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String[] supportLanguageArray = ResourceUtils.getStringArrayById(activity, R.array.bt_logan_support_language);
        for(String item : supportLanguageArray) {
            // Matching is by substring in either direction of language or country; the
            // empty-country guard is needed because every string contains "", which would make
            // every item match.
            if (item.contains(language) || (!country.isEmpty() && item.contains(country))) {
                support = true;
                break;
            }
        }
        if(support) {
            String acceptLanguage = LanguageUtils.convertStandard(language, country);
            uploadParam.acceptLanguage = acceptLanguage;
        }
    }

    /**
     * 查询当前已存在的 logan 文件
     */
    public String queryLoganFile() {
        // Returns an empty string both before init and when Logan reports no file map.
        if(!isInited) {
            return "";
        }

        String res = "";
        // Each entry maps a file date to its size in bytes and becomes one line; the listing is
        // also written into the log itself.
        Map<String, Long> map = Logan.getAllFilesInfo();
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> entry : map.entrySet()) {
                sb.append("queryLoganFile").append(" fileDate = ").append(entry.getKey());
                sb.append(", size = ").append(entry.getValue()).append(" bytes\n");
            }
            res = sb.toString();
            logCommon(res);
            LogUtil.v(res);
        }
        return res;
    }


    private boolean isIgnoredWrite2LogFile(String msg, List<String> ignoreList) {
        boolean result = false;
        // Substring match against each tag; an empty list never ignores a line.
        for (String tag : ignoreList) {
            if (msg.contains(tag)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 挂载 logcat 日志
     */
    @Deprecated
    private void shellLogcatWithTag2Logan(OnShellLogcatListener listener) {
        LogUtil.v("shellLogcatWithTag2Logan");
        BufferedReader reader = null;
        Process process = null;
        List<String> ignoreList = uploadParam.ignoreList;
        if (ignoreList == null) {
            ignoreList = new ArrayList<>();
        }
        // Logan's own thread output is filtered so that writing the log does not feed back into
        // the log.
        ignoreList.add("LoganThread");
        long st = System.currentTimeMillis();
        int lineCount = 0;
        try {
            process = new ProcessBuilder(CommandHelper.getDefaultLogcatCommand()).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (isIgnoredWrite2LogFile(line, ignoreList)) {
                    continue;
                }
                lineCount++;
                // Lines carrying the Unity marker lose the marker and are stored with type 1030;
                // all other kept lines are stored as common logs.
                if (line.contains("#@#GAME_UNITY#@#")) {
                    write2Log(line.replace("#@#GAME_UNITY#@#", ""), 1030);
                } else {
                    logCommon(line);
                }
            }
        } catch (Exception e) {
            logCommon(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String msg = "shellLogcatWithTag2Logan cost " + (System.currentTimeMillis() - st) + " ms, total " + lineCount + " lines";
        logCommon(msg);
        LogUtil.v(msg);
        if (listener != null) {
            listener.onFinal();
        }
    }



    private void handleShellLogcatResult() {
        // One callback serves the first attempt and every retry, so success or final failure is
        // reported only once per upload.
        logFileUploadRunnable = new LogFileUploadRunnable(uploadParam, (isSuccess, code, response) -> {
            if (isSuccess) {
                handleUploadCallbackSuccess(response);
            } else {
                handleUploadFailedResponse(code, response);
            }
        });
        // Only the file for today's date, in yyyy-MM-dd form, is sent.
        uploadFileDate = new String[] {new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))};
        LogUtil.v("handleShellLogcatResult fileDateArray=" + Arrays.toString(uploadFileDate));
        // Resetting here gives each new upload its own two retries.
        requestCnt = 0;
        startUploadTask();
    }

    private void startUploadTask() {
        try {
            // Retries call this again with the same dates and runnable; an exception here is
            // reported at once and is not retried.
            Logan.s(uploadFileDate, logFileUploadRunnable);
        } catch (Exception e) {
            LogUtil.e("startUploadTask exception: " + e.getMessage());
            handleUploadCallbackFailed(-1, "startUploadTask exception: " + e.getMessage(), currentActivity.getString(R.string.bt_logan_upload_fail_common));
        }
    }

    private void handleUploadCallbackSuccess(UploadResponseData response) {
        LogUtil.v("upload success");
        // An empty server message is replaced with the local success text.
        if (TextUtils.isEmpty(response.showMsg)) {
            response.showMsg = currentActivity.getString(R.string.bt_logan_upload_success_common);
        }

        ThreadUtils.runOnUiThread(() -> {
            hideLoadingDialog();
            uploadCallback(0, response.msg, response.data);
            int showMsgRes = R.string.bt_logan_dialog_show_msg_advice;
            String showMsg = currentActivity.getString(showMsgRes);
            // The dialog joins the server message, the returned data as an ID, and the advice
            // text.
            String dialogMsg = response.showMsg + "，ID："+response.data + showMsg;
            showResultDialog(dialogMsg);
        });

        // The interval starts only from a successful upload, so failures do not block the next
        // attempt; this write runs on the calling thread, not inside the UI task.
        SPUtils.getInstance(currentActivity).put("sp_key_last_upload_time", System.currentTimeMillis());
    }

    private void handleUploadFailedResponse(int code, UploadResponseData response) {
        // Until retries run out, the failure is not reported and only a new attempt starts.
        if(handleRetry()) {
            return;
        }
        String showMsg = currentActivity.getString(R.string.bt_logan_upload_fail_common);
        String retMsg = showMsg;
        // Non-empty values from the server replace the local defaults; with a null response, the
        // passed code and the common failure text are used.
        if(response != null) {
            code = response.code;
            if (!TextUtils.isEmpty(response.msg)) {
                retMsg = response.msg;
            }
            if (!TextUtils.isEmpty(response.showMsg)) {
                showMsg = response.showMsg;
            }
        }
        handleUploadCallbackFailed(code, retMsg, showMsg);
    }

    private void handleUploadCallbackFailed(int code, String msg, String showMsg) {
        LogUtil.v("upload failed code="+code+", msg="+msg+", showMsg="+showMsg);
        ThreadUtils.runOnUiThread(() -> {
            hideLoadingDialog();
            // The listener receives the user-facing showMsg, not msg, which only reaches the log
            // above; the dialog adds the code, e.g. "text(-1)".
            uploadCallback(code, showMsg, null);
            showResultDialog(showMsg + "(" + code + ")");
        });
    }

    private void showResultDialog(String message) {
        // No dialog appears when the caller passed false, or once onDestroy has cleared the ready
        // flag.
        if(isShowDialog && isInited) {
            String title = currentActivity.getString(R.string.bt_logan_dialog_title);
            String negativeText = currentActivity.getString(R.string.bt_logan_dialog_close);

            BaseAlertDialog.showDialog(currentActivity, title, message, null, negativeText, null,null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, BtLoganManager.class);
                            BaseAlertDialog.hideDialog();
                            MethodInfo.onClickEventEnd();
                        }
                    }, null, false, false, null);
        }
    }


    private void uploadCallback(int code, String msg, String data) {
        // With no listener, the result is only shown in the dialog, if at all.
        if(mListener != null) {
            mListener.onUploadResult(code, msg, data);
        }
    }

    /**
     * handle upload retry, return true if retried
     */
    private boolean handleRetry() {
        // requestCnt goes 0 to 1 to 2 over two retries; the third failure finds 2 and gives up, so
        // there are at most three attempts.
        if (requestCnt == 2) {
            return false;
        }
        LogUtil.v("第" + (++requestCnt) + "次重试上报请求");
        startUploadTask();
        return true;
    }

    public void onDestroy() {
        // Only the flag is cleared: logging and uploads stop, and a later init is no longer
        // treated as a repeat, so it initialises Logan again.
        isInited = false;
    }

}
