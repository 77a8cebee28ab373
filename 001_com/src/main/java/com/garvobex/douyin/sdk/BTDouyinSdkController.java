package com.garvobex.douyin.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * 抖音对接：生命周期与云游戏判断交给宿主 GBCommonSDK；促活上报只记日志（本工程不带抖音促活 SDK）
 */
public class BTDouyinSdkController {

    public static void onCreate(Context context) {
        GBCommonSDK.onCreate(context);
    }

    public static void setGameActivity(Activity activity) {
        GBCommonSDK.setGameActivity(activity);
    }

    public static void init(Activity activity, String channelName) {
        LogUtil.p("【抖音】init channelName=" + channelName);
        GBCommonSDK.init(activity, null);
    }

    /**
     * 只有抖音云游戏包（meta-data isDouyinCloudApk）才询问宿主是否运行在云端
     */
    public static boolean isRunningCloud() {
        Context context = ContextBaseUtil.getInstance().getContext();
        return BtParamUtil.isDouyinCloud(context) && GBCommonSDK.isRunningCloud();
    }

    /**
     * 云游戏登录天梯账号需要云端下发的 cloudGameToken（再经 NativeLoginTask.douyinCloudLogin 提交）；
     * 本工程没有取得该 token 的抖音云游戏 SDK，因此直接回调失败
     */
    public static void login2Tianti(BtDouyinCloudLogin2TiantiListener listener) {
        LogUtil.w("【抖音】云游戏登录不可用：没有 cloudGameToken");
        listener.onFailed(-1, "douyin cloud game token unavailable");
    }

    public interface BtDouyinCloudLogin2TiantiListener {
        void onFailed(int code, String msg);

        void onSuccess(LoginRespData respData);
    }

    /**
     * 抖音促活上报
     */
    public static class DouyinCuhuoHandler {

        public static void trackActive(Context context) {
            LogUtil.p("【抖音促活】激活");
        }

        public static void trackRegister(String userId, String userTypeName) {
            LogUtil.p("【抖音促活】注册 userId=" + userId + ", userType=" + userTypeName);
        }

        public static void trackLogin(String userId, String userTypeName) {
            LogUtil.p("【抖音促活】登录 userId=" + userId + ", userType=" + userTypeName);
        }
    }
}
