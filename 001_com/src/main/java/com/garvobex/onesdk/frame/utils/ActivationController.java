/*
 * Activates the app with the server once per install. startActivationTask skips the work if a
 * persisted flag says activation is done or a request is already in flight; otherwise it queues
 * operateActivation on a single-thread scheduler. A failed request reschedules itself every five
 * seconds with no limit. Success sets and persists the flag, clears the in-flight marker, and
 * posts a Douyin activation event when the server reports a first activation.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.event.douyinactivation.SDKDouyinActivationEvents;
import com.garvobex.onesdk.frame.eneity.nettask.AppActivationRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责激活第三方平台控制类
 *
 */
public class ActivationController {

    /**
     * Delay in milliseconds before a failed activation request is sent again.
     */
    private static final long RETRY_PERIOD = 5000L;

    /**
     * True from the time a task is queued until success or a config error, so repeated starts
     * don't queue parallel requests.
     */
    private volatile boolean activating = false;

    private volatile boolean isActivation = false;

    /**
     * One worker thread, so the first request and every retry run one after another.
     */
    private final ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(1);

    private ActivationController() {
    }

    private static final class InstanceHolder {
        static final ActivationController instance = new ActivationController();
    }

    public static ActivationController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * synchronized makes the read-and-set of activating atomic across callers.
     */
    public synchronized void startActivationTask() {
        isActivation = SharedPreferencesUtil.getBoolean(ContextBaseUtil.getInstance().getContext(), "AcitivationFile", "AcitivationKey");
        if (isActivation) {
            LogUtil.d("本地已有激活记录");
            return;
        }
        if (activating) {
            LogUtil.d("正在激活");
            return;
        }
        activating = true;
        executorService.execute(this::operateActivation);
    }

    private void operateActivation() {
        LogUtil.d("operateActivation 请求激活接口");
        Context context = ContextBaseUtil.getInstance().getContext();
        AppChannelDefine appParam = new AppChannelDefine();
        appParam.oneId = BtUtil.getInstance().getOneId();
        appParam.appExt1 = "" + BtParamUtil.getBtChannelId(context);
        appParam.platformId = "" + BtUtil.getInstance().getPlatformId();
        // Resetting activating lets a later startActivationTask call try again; no retry is
        // scheduled for this case.
        if (appParam.oneId == -1) {
            activating = false;
            LogUtil.e("本地参数配置错误，无法请求激活");
            return;
        }
        OneSdkServerTask.getInstance().operateActivation(appParam, new OkHttpCallBack<AppActivationRespData>() {
            @Override
            public void onFailure(int code, String msg) {
                // activating stays true while retries are pending, so startActivationTask ignores
                // new calls meanwhile.
                startRetry();
            }

            @Override
            public void onResponse(AppActivationRespData appActivationRespData) {
                isActivation = true;
                activating = false;
                SharedPreferencesUtil.setBoolean(context, "AcitivationFile", "AcitivationKey", true);
                // Only the first activation on the server side triggers the Douyin event, not a
                // repeat activation from a new install.
                if (BtParamUtil.isSupportDouyinSDK(context) && appActivationRespData.firstActivation) {
                    OnePluginBus.INSTANCE.post(new SDKDouyinActivationEvents(context));
                }
            }
        });

    }

    private void startRetry() {
        executorService.schedule(() -> {
                    LogUtil.d("重试请求激活接口");
                    operateActivation();
                },
                RETRY_PERIOD, TimeUnit.MILLISECONDS);
    }


}
