/*
 * Forwards user identity and purchase records to TapTap event tracking. Every method first checks,
 * at call time, that TapTapHelper is initialized and that the taptapDbEnable parameter is on; if
 * either check fails, it returns without sending anything.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap;

import com.garvobex.onesdk.common.taptap.TapTapHelper;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapPurchasedEvent;

import org.json.JSONObject;

/**
 *
 * 游戏数据统计
 */

public class TaptapDbController {

    private static volatile TaptapDbController instance;

    public static TaptapDbController getInstance() {
        if (instance == null) {
            synchronized (TaptapDbController.class) {
                if (instance == null) {
                    instance = new TaptapDbController();
                }
            }
        }
        return instance;
    }

    private TaptapDbController() {
    }


    /**
     * Only userid goes to TapTap; taptapOpenId appears only in the log line.
     */
    public void setUser(String userid, String taptapOpenId) {

        if (!TapTapHelper.INSTANCE.isInit()
                || !BtParamUtil.taptapDbEnable(ContextUtil2.getInstance().getContext())) {
            return;
        }

        LogUtil.p("TaptapDB.setUser: userId=" + userid + ", taptapOpenId=" + taptapOpenId + ", LoginType.TapTap");
        TapTapEvent.setUserId(userid);
    }

    public void clearUser() {
        if (!TapTapHelper.INSTANCE.isInit()
                || !BtParamUtil.taptapDbEnable(ContextUtil2.getInstance().getContext())) {
            return;
        }

        // Sent only when both guards pass, just like setUser; the user id set earlier is cleared
        // through TapTapEvent.clearUser.
        TapTapEvent.clearUser();
    }

    /**
     * goodsTotalPrice is passed on unchanged as a long, so its unit is whatever the caller
     * supplies.
     */
    public void purchase(String orderId, String description, long goodsTotalPrice, String productId) {

        if (!TapTapHelper.INSTANCE.isInit()
                || !BtParamUtil.taptapDbEnable(ContextUtil2.getInstance().getContext())) {
            return;
        }

        // The currency is always CNY, whatever the order.
        String currencyType = "CNY";
        LogUtil.p("TaptapDB.onCharge: orderId=" + orderId
                + ", productName=" + description
                + ", money=" + goodsTotalPrice
                + ", currencyType=" + currencyType
                + ", payment=" + productId);

        // Arguments go in the order orderId, description, price, currency and productId, followed
        // by an empty JSONObject, so no extra fields are attached.
        TapTapPurchasedEvent purchasedEvent = new TapTapPurchasedEvent(orderId,
                description,
                goodsTotalPrice,
                currencyType,
                productId,
                new JSONObject());
        TapTapEvent.logPurchasedEvent(purchasedEvent);
    }

}
