/*
 * Builds the signature request URL from the account host, a .json suffix and query parameters for
 * game id, terminal 0 and the current activity's package name. It passes WeixinSignature.class as
 * the target type, so the callback receives the parsed response.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.wechat.task;

import android.app.Activity;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.entity.WeixinSignature;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * 微信 : 请求接口
 */
public class WechatTask {
    /**
     * 签名与时间戳
     *
     * @param okHttpCallBack 结果回调
     */
    public static void getWxSignature(OkHttpCallBack okHttpCallBack) {
        // A current activity is required here: its package name goes into the query string.
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        String requestUrl = HostUtil.getInstance().getYdAccountUrl(WechatRequestName.GET_WX_QR_CODE_SIGNATURE) + ".json"
            + "?gameId=" + BtUtil.getInstance().getGameId()
            + "&terminal=0"
            + "&gamePackageName=" + activity.getPackageName();
        // The call returns at once; the result arrives later through okHttpCallBack.
        OkHttpUtil.getInstance().getJsonDataAsyn(requestUrl, okHttpCallBack, WeixinSignature.class);
    }
}
