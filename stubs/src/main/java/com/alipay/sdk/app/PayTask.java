/* Stand-in for the Alipay SDK: payV2 answers unpaid (resultStatus 6001, user cancelled) unless a test set the next status; no H5 page is intercepted. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    /** Test hook: the resultStatus the next payV2 answers (e.g. "9000": paid). */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED);
        answer.put("result", "");
        answer.put("memo", "");
        nextResultStatus = null;
        return answer;
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
