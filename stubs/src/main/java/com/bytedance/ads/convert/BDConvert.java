/* Stand-in for the Bytedance ad-convert SDK: records its init in AppLog.calls. */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        AppLog.record("BDConvert.init");
    }
}
