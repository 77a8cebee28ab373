/* Stand-in for the TapTap SDK: the client id and token the SDK is set up with. */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    public String clientId;
    public String clientToken;
    public int region;
    public boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }
}
