/*
 * Request body pairing a PayResult with the device properties.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class PayResultReqData {
    public DeviceProperties deviceProperties;
    public PayResult payResult;
}
