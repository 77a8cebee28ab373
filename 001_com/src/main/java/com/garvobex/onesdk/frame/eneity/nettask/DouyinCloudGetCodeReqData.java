/*
 * Request for a game code, with app, user, risk and package-type fields.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

public class DouyinCloudGetCodeReqData {
    public String appId;
    public String oneId;
    public String userId;
    public String riskInfo;
    public int osdkPkgType;
}
