/*
 * Uploads a user's risk-control profile (platform user id and type, real-name and adult flags,
 * age, play duration) to the SDK server and retries when it fails. uploadUserInfo logs the
 * parameters, creates a fresh counter and hands the first attempt to ThreadUtils' single worker
 * thread. uploadUserInfoTask sends the request through OneSdkServerTask, and both non-success
 * callback paths lead into retry, which either re-sends or gives up. A chain ends with
 * listener.onSuccess on the first 200 result, or with listener.onFailed once the counter reaches
 * its limit.
 */
package com.garvobex.onesdk.frame.utils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.sdk.RiskParam;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily created singleton. Each upload chain keeps its own retry counter.
 */
public class RiskController {
    /**
     * Created by the first getInstance call; this class never resets it.
     */
    private static RiskController instance;

    public static RiskController getInstance() {
        if (instance == null) {
            instance = new RiskController();
        }
        return instance;
    }

    private RiskController() {
    }

    /**
     * Each call starts a new upload chain with its own counter. The first request runs on the
     * single worker thread; retries run from the HTTP callback.
     */
    public void uploadUserInfo(RiskParam riskParam, OnUserInfoUploadListener listener) {
        LogUtil.p("start uploadUserInfo, riskParam=" + GsonInstrumentation.toJson(new Gson(), riskParam));
        // This counter belongs to this chain alone and is passed through every attempt, so retry
        // sees the running total and concurrent uploads never use up each other's retries.
        AtomicInteger retryCount = new AtomicInteger();
        ThreadUtils.runOnSingleThread(() -> {
            uploadUserInfoTask(riskParam, listener, retryCount);
        });
    }


    /**
     * Sends one attempt. The outcome arrives in the callback, which either ends the chain or goes
     * to retry, and retry calls this method again for the next attempt.
     */
    private void uploadUserInfoTask(RiskParam riskParam, OnUserInfoUploadListener listener, AtomicInteger retryCount) {
        OneSdkServerTask.getInstance().uploadUserInfo(
                riskParam.platformUserId,
                riskParam.platformUserType,
                riskParam.isRealName,
                riskParam.isAdult,
                riskParam.age,
                riskParam.playerDuration,
                new OkHttpCallBack<CommonResult>() {
                    @Override
                    public void onResponse(CommonResult data) {
                        // Only a non-null result with code 200 counts as success; a null body or
                        // any other code is treated the same as a transport failure and retried.
                        if (data != null && data.getResultCode() == 200) {
                            LogUtil.d("uploadUserInfo onSuccess");
                            listener.onSuccess();
                        } else {
                            retry(riskParam, listener, retryCount);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        retry(riskParam, listener, retryCount);
                    }
                }
        );
    }

    /**
     * Counts the failed attempt and re-sends at once, with no delay. Trace: the counter starts at
     * 0; the first failure makes it 1 and re-sends, the second makes it 2 and re-sends, and the
     * third makes it 3, which reaches the limit, so each chain sends at most three requests.
     */
    private void retry(RiskParam riskParam, OnUserInfoUploadListener listener, AtomicInteger retryCount) {
        // 校验次数达限
        if (retryCount.incrementAndGet() >= 3) {
            LogUtil.d("uploadUserInfo onFailed");
            listener.onFailed();
            return;
        }

        // Logs which retry is starting (1 or 2, since 3 ends the chain).
        LogUtil.d("第" + retryCount + "次 uploadUserInfo 重试");
        uploadUserInfoTask(riskParam, listener, retryCount);
    }

    /**
     * Both methods are called from the HTTP callback path, onFailed possibly after several
     * attempts, so they run on whatever thread delivers that callback and not on the thread that
     * called uploadUserInfo.
     */
    public interface OnUserInfoUploadListener {
        void onSuccess();

        // 上传失败且重试次数用尽时调用此回调
        void onFailed();
    }
}
