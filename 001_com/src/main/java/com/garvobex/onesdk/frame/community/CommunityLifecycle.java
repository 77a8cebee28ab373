/*
 * Callback told when the community page fails to open, with code and message.
 */
package com.garvobex.onesdk.frame.community;

public interface CommunityLifecycle {
    void openFailed(int errorCode, String errorMsg);
}
