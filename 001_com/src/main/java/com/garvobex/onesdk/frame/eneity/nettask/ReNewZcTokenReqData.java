/*
 * Request to renew a zcToken; it sends the current token with user identifiers, the platform id
 * and the device properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class ReNewZcTokenReqData {
    public String oneId;
    public String userId;
    public String openId;
    public String zcToken;
    public long platformId;
    public DeviceProperties deviceProperties;
}
