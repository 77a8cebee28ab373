/*
 * Request body that carries an activation code together with the oneId, the user id and the device
 * properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class ActivateCodeReqData {
    public int oneId;
    public String userId;
    public String activateCode;
    public DeviceProperties deviceProperties;
}
