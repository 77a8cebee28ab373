/*
 * Shows the privacy policy and user agreement views, returns their names, and registers a view
 * listener.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;

/**
 * 隐私安全政策、隐私条款相关接口
 */


public interface IPolicy {

    void showPrivacyView();
    void showProtocolView();
    String getPrivacyName();
    String getProtocolName();

    void registerViewListener(OnPrivacyViewListener listener);

}
