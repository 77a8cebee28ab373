/*
 * Request for the channel definition, keyed by oneId and a secondary platform id, with device
 * properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class AppChannelDefineReqData {
    public int oneId;
    public long platformIdSecond;
    public DeviceProperties deviceProperties;
}
