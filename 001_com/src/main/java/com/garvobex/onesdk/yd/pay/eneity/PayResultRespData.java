/*
 * Response for the pay result report, holding only the common result.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class PayResultRespData {
    private CommonResult result;

    public CommonResult getResult() {
        return result;
    }

    public void setResult(CommonResult result) {
        this.result = result;
    }
}
