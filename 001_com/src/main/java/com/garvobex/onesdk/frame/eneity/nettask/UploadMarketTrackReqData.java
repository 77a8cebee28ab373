/*
 * Market tracking upload with the platform and game ids, pack source and channel, and device
 * properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class UploadMarketTrackReqData {
    public long platformId;
    public String gameId;
    public String packSource;
    public String packChannel;
    public DeviceProperties deviceProperties;
}
