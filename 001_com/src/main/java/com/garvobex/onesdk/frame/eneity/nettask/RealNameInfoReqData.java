/*
 * Query parameters exposed through getters only; the class never assigns gameId, platformId,
 * userId or sign itself, so they stay null unless set from outside.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 查询实名信息的请求参数，sign 由调用方生成
 */
public class RealNameInfoReqData {
    private String gameId;
    private String platformId;
    private String userId;
    private String sign;

    public String getGameId() {
        return gameId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }
}
