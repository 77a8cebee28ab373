/* Stand-in for the carrier one-key login SDK: receives the outcome of a number pre-fetch. */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
