package com.garvobex.onesdk.frame.sdkInterface;

/*
 *  工具类接口
 */
public interface IUtil {
    /**
     * 检测设备是否安装了 指定包名的app
     * @param packageName
     * @return
     */
    boolean isFromMobileApp(String packageName);

    /**
     * 拉起第三方应用
     * @param scheme app的shcme
     * @param packageName 包名
     * @return
     */
    boolean openMobileApp(String scheme,String packageName);

    /**
     * 获得渠道标识
     */
    long getChannelId();

    /**
     * 获得appcode
     */
    String getAppCode();

    /**
     * 跳转到qq，加入一个群，show参数表示是否显示对话框
     * @param key
     * @param show
     */
    boolean joinQQGroup(String key, boolean show);
}
