package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 游戏传入的初始化参数
 */
public class SDKInitInfo {
    // 游戏 ID
    public String appId;
    // 游戏厂商名称
    public String cpName;
}
