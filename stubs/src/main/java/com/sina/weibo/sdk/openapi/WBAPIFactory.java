/* Stand-in for the Weibo SDK: hands out WBAPIStandIn handles. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public final class WBAPIFactory {

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new WBAPIStandIn();
    }
}
