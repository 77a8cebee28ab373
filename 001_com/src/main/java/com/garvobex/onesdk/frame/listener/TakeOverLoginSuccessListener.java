/*
 * Reports a login outcome: success, or failure with a code and message.
 */
package com.garvobex.onesdk.frame.listener;

public interface TakeOverLoginSuccessListener {
    void onSuccess();

    void onFailed(int resultCode, String errMsg);
}
