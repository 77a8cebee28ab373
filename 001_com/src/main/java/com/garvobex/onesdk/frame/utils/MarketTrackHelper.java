/*
 * Uploads the app's store channel for Toutiao attribution once per install. startUpload returns
 * early if Toutiao is not supported, if an upload already started in this process, or if a
 * shared-preferences flag shows a past success. Otherwise it reads the channel by reflection and
 * sends it to the server through OneSdkServerTask. Code 0 sets the persisted flag. A null reply, a
 * non-zero code or a network failure schedules another try after a fixed delay, up to a retry
 * limit.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.net.model.Result;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.common.utils.ToutiaoReflectUtil;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;

/**
 * 开放平台需求，返回渠道商店信息，以便归因
 * <p></p>
 * 当前系统对接头条的渠道归因
 */

public class MarketTrackHelper {

    private static final int RETRY_INTERVAL_TIME = 2000; //轮训间隔时间 2秒

    private static final int MAX_RETRY_COUNT = 10; //最大轮训间隔10次

    /**
     * Set before the first upload is scheduled, so later calls in the same process do nothing even
     * if every retry fails. Only a new process tries again, because the persisted flag is set only
     * on success.
     */
    private volatile boolean isUploaded = false;

    /**
     * Shared by every attempt in this process and never reset.
     */
    private int retryCount = 0;

    private MarketTrackHelper(){

    }

    /**
     * The holder class is loaded on the first getInstance call, and class loading creates the
     * single instance thread-safely.
     */
    private static class Holder{
        private static final MarketTrackHelper INSTANCE = new MarketTrackHelper();
    }

    public static MarketTrackHelper getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * 开始请求归因最新结果
     * @param context
     */
    public synchronized void startUpload(final Context context){
        //判断是否支持该头条协议
        if (!BtParamUtil.isSupportToutiaoSDK(context)) {
            return;
        }

        if (isUploaded) {
            return;
        }

        // The flag is written only after a code 0 reply, so a finished upload is never sent again
        // on later launches.
        boolean isUploadFinish = SharedPreferencesUtil.getBoolean(context, "sp_market_file", "sp_market_toutiao");
        if (isUploadFinish){
            return ;
        } else {
            isUploaded = true;
            // The delay uses the same unit as RETRY_INTERVAL_TIME, so the channel lookup and first
            // upload run through ThreadUtils after 1 ms.
            ThreadUtils.executeDelay(new Runnable() {
                @Override
                public void run() {
                    String channel = ToutiaoReflectUtil.getInstance().getChannel(context);
                    uploadMarketTrack(channel);
                }
            }, 1);
        }
    }

    private void uploadMarketTrack(final String channel){
        LogUtil.p("开始上传头条MarketTrack");
        // The platform is always reported as "toutiao". The channel captured here is reused
        // unchanged by every retry.
        OneSdkServerTask.getInstance().uploadMarketTrackInfo("toutiao", channel, new OkHttpCallBack<Result>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                LogUtil.p("onFailure failCode = " + failCode + ", failMsg = "+ failMsg);
                retryAgain();
            }

            @Override
            public void onResponse(Result response) {
                if (response == null){
                    retryAgain();
                } else {
                    int code = response.getCode();
                    LogUtil.p("onResponse code = " + code + ", message = " + response.getMessage());
                    if (code == 0) { //后台不报错
                        // Uses the context from ContextUtil2, not the one passed to startUpload,
                        // to write the flag.
                        SharedPreferencesUtil.setBoolean(ContextUtil2.getInstance().getContext(), "sp_market_file", "sp_market_toutiao", true);
                    } else {
                        retryAgain();
                    }
                }
            }

            /**
             * 错误时，轮询操作
             */
            private void retryAgain(){
                // retryCount starts at 0 and stops only once it exceeds 10. Counts 0 through 10
                // each schedule a retry, so there are up to 11 retries, 12 attempts in all, spaced
                // 2000 ms apart.
                if (retryCount > MAX_RETRY_COUNT){
                    return ;
                } else {
                    retryCount ++;
                    LogUtil.p("retryAgain 第" + retryCount + "次重试");
                    ThreadUtils.executeDelay(new Runnable() {
                        @Override
                        public void run() {
                            uploadMarketTrack(channel);
                        }
                    }, RETRY_INTERVAL_TIME);
                }
            }

        });
    }
}
