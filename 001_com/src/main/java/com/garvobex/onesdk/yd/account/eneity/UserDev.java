/*
 * Pairs device properties with the user record; both fields are marked for Gson serialization.
 */
package com.garvobex.onesdk.yd.account.eneity;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.google.gson.annotations.Expose;

public class UserDev {

    @Expose
    public DeviceProperties dev;

    @Expose
    public BtUserInfo userInfo;
}
