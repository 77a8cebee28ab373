/*
 * Describes one payment channel offered to the player: its numeric id, type, name, description,
 * page address and chosen amount, with toString for logging.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import java.io.Serializable;

/**
 * Ids 1, 2 and 4 are marked deprecated, while 3 and 5 are not; the values do not follow
 * declaration order. AliPay sends String.valueOf(PAY_CHANNEL_ALIPAY_V2), the text 5, as the pay
 * platform in its cloud tracking event.
 */
public class PayChannelInfo implements Serializable {
    /**
     * 支付宝v1(弃用)
     */
    @Deprecated
    public static final int PAY_CHANNEL_ALIPAY_V1 = 1;
    /**
     * 支付宝v2
     */
    public static final int PAY_CHANNEL_ALIPAY_V2 = 5;

    /**
     * 微信支付
     */
    public static final int PAY_CHANNEL_WX = 3;

    /**
     * 神州付支付(弃用)
     */
    @Deprecated
    public static final int PAY_CHANNEL_SHENGFUTONG = 2;

    /**
     * 充值卡支付(弃用)
     */
    @Deprecated
    public static final int PAY_CHANNEL_MOBILE_CARD = 4;

    /**
     * 支付渠道ID
     */
    public int paymentId;
    /**
     * 支付渠道类型
     */
    public String paymentType;
    /**
     * 支付渠道名称
     */
    public String paymentName;
    /**
     * 支付渠道描述
     */
    public String description;
    /**
     * 支付渠道回调地址
     */
    public String notifyUrl;
    /**
     * 选择的充值金额
     */
    public String selectMoney;
    /**
     * 支付渠道页面地址
     */
    public String wapPayUrl;
    /**
     * 支付渠道页面类型
     */
    public String viewType;

    /**
     * Prints every instance field and quotes the string ones; the static channel constants are not
     * included.
     */
    @Override
    public String toString() {
        return "PayChannelInfo{" +
                "paymentId=" + paymentId +
                ", paymentType='" + paymentType + '\'' +
                ", paymentName='" + paymentName + '\'' +
                ", description='" + description + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", selectMoney='" + selectMoney + '\'' +
                ", wapPayUrl='" + wapPayUrl + '\'' +
                ", viewType='" + viewType + '\'' +
                '}';
    }
}
