/*
 * Channel definition response whose private fields are read only through getters: the result, the
 * channel definition, business switches, app login properties and a review status.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class AppChannelDefineRespData {
    private CommonResult result;

    private AppChannelDefine appChannelDefine;
    private BizSwitch bizSwitch;
    private AppProperties appProperties;

    //审核状态
    private int appReviewStatus;
    /**
     * Codes for appReviewStatus; an int that is never assigned reads as 0, which matches none of
     * these four.
     */
    public static final int REVIEW_STATUS_REVIEWING = 1;//正在审核
    public static final int REVIEW_STATUS_PASS = 2;//通过
    public static final int REVIEW_STATUS_FAIL = 3;//不通过
    public static final int REVIEW_STATUS_NO_START_REVIEW = 4;//没有进行审核

    public CommonResult getCommonResult() {
        return result;
    }

    public AppChannelDefine getAppChannelDefine() {
        return appChannelDefine;
    }

    public BizSwitch getBizSwitch() {
        return bizSwitch;
    }

    public AppProperties getAppProperties() {
        return appProperties;
    }

    public int getAppReviewStatus() {
        return appReviewStatus;
    }
}
