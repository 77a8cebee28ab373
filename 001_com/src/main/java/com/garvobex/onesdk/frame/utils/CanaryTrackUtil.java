/*
 * Sends canary analytics events through SaTrackManager. One event records that a canary id was
 * requested at a given moment. The other records that a fetched config was applied, with its id,
 * moment, request result and version.
 */
package com.garvobex.onesdk.frame.utils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfig;
import com.garvobex.onesdk.track.SaTrackManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  灰度跟踪协议 Util
 */
public class CanaryTrackUtil {

    /**
     * Called once per canary id by CanaryConfigController each time a request is posted.
     */
    public static void requestTask(String gray_id, String moment){
        Map<String, String> map = new HashMap<>();
        map.put("canaryId", gray_id);
        map.put("moment", moment);
        SaTrackManager.getInstance().saTrackEvent("501410",map, true);
    }

    /**
     * A null config is logged and skipped. Otherwise ver is turned into a string by concatenation
     * for the result field.
     */
    public static void useCanary(CanaryConfig config) {
        if (config == null) {
            LogUtil.e("CanaryTrackUtil useCanary config = null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("canaryId", config.canaryId);
        map.put("moment", config.moment);
        map.put("transfer_result", config.requestResult);
        map.put("result", config.ver+"");
        SaTrackManager.getInstance().saTrackEvent("501412",map, true);
    }

}
