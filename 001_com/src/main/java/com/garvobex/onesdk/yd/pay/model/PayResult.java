package com.garvobex.onesdk.yd.pay.model;

/**
 * 支付结果（客户端），由支付页面交给 BtSdkManager.btPayResult / h5PayResult。
 * Not the same class as the server payload yd.pay.eneity.PayResult.
 */
public class PayResult {
    public boolean isSuccess;
    public String statusMsg;
    public int statusCode;
    /**
     * PayChannelInfo id of the channel used (5 Alipay, 3 WeChat); 0 when none was chosen.
     */
    public int payChannel;
    /**
     * Order id the H5 pay page reports on success.
     */
    public String oneServerOrderId;

    public PayResult() {
    }

    public PayResult(boolean isSuccess, String statusMsg, int statusCode, int payChannel) {
        this.isSuccess = isSuccess;
        this.statusMsg = statusMsg;
        this.statusCode = statusCode;
        this.payChannel = payChannel;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setOneServerOrderId(String oneServerOrderId) {
        this.oneServerOrderId = oneServerOrderId;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "isSuccess=" + isSuccess +
                ", statusMsg='" + statusMsg + '\'' +
                ", statusCode=" + statusCode +
                ", payChannel=" + payChannel +
                ", oneServerOrderId='" + oneServerOrderId + '\'' +
                '}';
    }
}
