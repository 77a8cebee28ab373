/*
 * Session check request with the token, user id, oneId, secondary platform id, device properties
 * and extra args.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 会话校验的请求参数
 */
public class SessionReqData {
    public int oneId;
    public String token;
    public String userId;
    public DeviceProperties deviceProperties;
    public long platformIdSecond;
    public Args extArgs;
}
