package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;

/**
 * Entry points for Unity C# so game-side logs go through Logan storage and upload.
 */
public interface ILogan {
    /**
     * 注册日志上传监听
     * 兼容Unity C#日志上传监听
     * @param listener
     */
    void registerLoganListener(BtLoganGlobalListener listener);

    /**
     * 兼容Unity C#日志上传处理，触发Logan日志上传方法
     * @param callback
     */
    void loganUpload(boolean callback);

    /**
     * 兼容Unity C#日志上报，触发Logan日志存储方法
     * @param logs
     */
    void loganLogUnity(String logs);
}
