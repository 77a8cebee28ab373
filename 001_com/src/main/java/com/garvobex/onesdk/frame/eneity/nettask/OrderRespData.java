/*
 * Order response with the result, order info, extra args and a skip-payment flag, plus result
 * codes 2006 to 2010 for limit and signature failures.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class OrderRespData {
    public CommonResult result;
    public OrderInfo orderInfo;
    public Args extData;

    // 是否跳过支付
    public boolean skipPayStep;

    //单笔限额
    public static final int CODE_LIMIT_ONCE = 2006;
    //总额限额
    public static final int CODE_LIMIT_TOTAL = 2007;
    //日限额
    public static final int CODE_LIMIT_DAILY = 2008;
    //月限额
    public static final int CODE_LIMIT_MONTHLY = 2009;
    //验签失败
    public static final int CODE_SIGN_ERROR = 2010;
}
