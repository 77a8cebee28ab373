package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * Result of GBCommonSDK.init: exactly one of the two methods is called.
 */
public interface InitCallback {

    void onSuccess();

    void onFailed(int errorCode, String errorMessage);
}
