/*
 * Response for the channel list request: a common result plus an ArrayList of PayChannelInfo. The
 * getter returns the stored list itself, so changes to it change this response.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

import java.util.ArrayList;

/**
 * 获取渠道接口响应实体
 */

public class PayChannelListRespData {
    private CommonResult result;
    private ArrayList<PayChannelInfo> payChannelList;

    public CommonResult getResult() {
        return result;
    }

    public void setResult(CommonResult result) {
        this.result = result;
    }

    public ArrayList<PayChannelInfo> getPayChannelList() {
        return payChannelList;
    }

    public void setPayChannelList(ArrayList<PayChannelInfo> payChannelList) {
        this.payChannelList = payChannelList;
    }
}
