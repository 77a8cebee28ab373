/*
 * Carries the fields of one payment signing request as strings: user, order number, role, goods,
 * amount, callback data and key.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

public class PaySignModel {
    /**用户ID */
    public String userId;

    /**订单号 */
    public String outOrderNo;

    /**角色ID */
    public String roleId;

    /**购买货物ID */
    public String goodsId;

    /**支付金额 */
    public String money;

    /**支付时回传的字段 */
    public String callBackInfo;

    /**加密字符串 */
    public String key;

    @Override
    public String toString() {
        // Joins all seven fields in declaration order, separated by commas with no spaces.
        return "PaySignModel: userId="
                + this.userId
                + ",outOrderNo="
                + this.outOrderNo
                + ",roleId="
                + this.roleId
                + ",goodsId="
                + this.goodsId
                + ",money="
                + this.money
                + ",callBackInfo="
                + this.callBackInfo
                + ",key="
                + this.key;
    }
}
