package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;

/*
 *  BT SDK接口抽象类，继承
 */
public interface ISDKInterface extends ISDKOpenInterface {
    /*
     * BT SDK初始化
     */
    void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener listener);

    /*
     * 返回是否接管支付 true:接管支付,false:不接管支付
     */
    boolean isTakeOverPay(SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo);
}
