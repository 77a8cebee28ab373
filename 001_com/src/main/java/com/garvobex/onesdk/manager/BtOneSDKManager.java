package com.garvobex.onesdk.manager;

import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.manager.operation.JalsaniaSDKManager;

public class BtOneSDKManager extends IBtOneSdkAllManager {

    private BtOneSDKManager() {
        // Requests go to a JalsaniaSDKManager built on the inherited mCtx.
        sdkRequest = new JalsaniaSDKManager(mCtx);
    }
}
