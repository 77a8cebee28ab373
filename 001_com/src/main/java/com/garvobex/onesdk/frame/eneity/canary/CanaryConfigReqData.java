/*
 * Canary request body that bundles the input fields, the requested canary ids and the
 * DeviceProperties object.
 */
package com.garvobex.onesdk.frame.eneity.canary;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

public class CanaryConfigReqData {

    public CanaryConfigReqInput inputs;
    public String[] canaryIds;
    public DeviceProperties device;

}
