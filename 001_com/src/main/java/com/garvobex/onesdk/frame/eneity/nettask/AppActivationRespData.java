/*
 * Activation response with the common result and whether this was the first activation.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class AppActivationRespData {
    public CommonResult result;

    public boolean firstActivation;
}
