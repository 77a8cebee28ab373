/*
 * Builds the test-status request URL from the account host, the TAPTAP_IN_TEST path and query
 * parameters taken from the Args slots filled at login. It then fetches the URL asynchronously and
 * parses the JSON into TaptapTestRespData for the callback.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.entity.TaptapTestRespData;

/**
 * taptap行为类
 */
public class TaptapLoginTask {

    /**
     * The slot positions here must match the ones TaptapLoginController.handleLoginResult writes.
     * The callback is a raw OkHttpCallBack, and the typed result comes from the class argument
     * below.
     */
    public static void checkTaptapInTest(Args args, OkHttpCallBack back) {

        String host = HostUtil.getInstance().getYdAccountUrl(TaptapSdkRequestName.TAPTAP_IN_TEST);
        StringBuilder sb = new StringBuilder(host);

        sb.append("?clientId=").append(args.arg6);
        sb.append("&keyId=").append(args.arg1);
        sb.append("&accessToken=").append(args.arg2);
        sb.append("&tokenType=").append(args.arg3);
        sb.append("&macKey=").append(args.arg4);
        sb.append("&macAlgorithm=").append(args.arg5);

        String url = sb.toString();

        OkHttpUtil.getInstance().getJsonDataAsyn(url, back, TaptapTestRespData.class);
    }
}
