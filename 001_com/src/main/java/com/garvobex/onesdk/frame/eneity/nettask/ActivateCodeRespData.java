/*
 * Activation response with a needActivate flag stored as an int, plus the common result.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class ActivateCodeRespData {

    public int needActivate;
    public CommonResult result;
}
