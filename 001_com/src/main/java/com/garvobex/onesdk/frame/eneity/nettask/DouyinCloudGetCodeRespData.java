/*
 * Result subclass whose payload type is the nested class that holds a game code and an open id.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.jalsania.sdk.common.utils.net.model.Result;

public class DouyinCloudGetCodeRespData extends Result<DouyinCloudGetCodeRespData.DouyinCloudGetCodeRespInData> {

    public static class DouyinCloudGetCodeRespInData {
        public String game_code;
        public String sdk_open_id;
    }
}
