/*
 * Order request sent when the channel is asked to take a payment over; isTakeOverPay fills
 * everything except extArgs, which stays null.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;

/**
 * 下单的请求参数
 */
public class OrderReqData {
    public ChargeData chargeData;
    public int oneId;
    public Args extArgs;
    public DeviceProperties deviceProperties;
}
