/*
 * Wraps the BtLoganManager singleton in a lazily created singleton of its own and passes each call
 * straight through to it. init registers this class's private listener, which forwards upload
 * results to whatever external listener is set at that moment. The external listener can therefore
 * be set or swapped at any time. setPrivacyChecked passes the device code once privacy has been
 * accepted.
 */
package com.garvobex.onesdk.frame.logan;

import android.app.Activity;
import android.content.Context;

import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;

/**
 * @desc: logan management
 */
public class LoganHelper {
    private BtLoganGlobalListener externalLoganListener;

    // 将上传结果转发给外部监听
    private final BtLoganGlobalListener listener = new BtLoganGlobalListener() {
        @Override
        public void onUploadResult(int resultCode, String errorMsg, String requestId) {
            // Stays null until setExternalLoganListener is called; upload results that arrive
            // before then are dropped.
            if (externalLoganListener != null) {
                externalLoganListener.onUploadResult(resultCode, errorMsg, requestId);
            }
        }
    };

    public void setExternalLoganListener(BtLoganGlobalListener externalLoganListener) {
        this.externalLoganListener = externalLoganListener;
    }

    private LoganHelper() {
    }

    /**
     * Holder-class idiom: class loading creates INSTANCE exactly once, thread-safely, on the first
     * getInstance call.
     */
    private static class Holder {
        private static final LoganHelper INSTANCE = new LoganHelper();
    }

    public static LoganHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void init(final Context context) {
        // Passes ids from BtUtil, the release-environment flag, false, and the forwarding listener
        // rather than the external one.
        BtLoganManager.getInstance().init(context, BtUtil.getInstance().getOneId(), BtUtil.getInstance().getGameId(), BtUtil.getInstance().getPlatformId(), "3.60.4", Boolean.valueOf(EnvUtil.getInstance().isEnvRelease()), false, listener);
        BtLoganManager.getInstance().registerApplication();
    }

    /**
     * 隐私政策同意后
     */
    public void setPrivacyChecked(Context context) {
        BtLoganManager.getInstance().setPrivacyChecked();
        BtLoganManager.getInstance().setDeviceCode(DeviceCodeUtil.getDeviceCode(context));
    }

    public void upload(Activity activity, String userId, final boolean needPassWord) {
        //上传日志
        BtLoganManager.getInstance().upload(activity, userId, needPassWord);
    }

    public void logUnity(String msg) {
        BtLoganManager.getInstance().logUnity(msg);
    }

    public void onDestroy() {
        BtLoganManager.getInstance().onDestroy();
    }

    public void logSDK(String msg) {
        BtLoganManager.getInstance().logCommon(msg);
    }

    public void setServerUrl(String url) {
        BtLoganManager.getInstance().setServerUrl(url);
    }
}
