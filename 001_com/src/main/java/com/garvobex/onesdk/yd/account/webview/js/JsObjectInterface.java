/*
 * Declares the calls a web page can make into native code: reading user info, screen size and
 * settings, asking for a security code, asking to close, reopen or log out of the web view,
 * logging and switching the web host. Many members are marked @Deprecated, among them the cache,
 * login, web-state and one-key-login hooks, so callers should expect them to do nothing useful.
 * The interface holds no state and sets no call order; the object that implements it decides which
 * thread each method runs on and what each returns.
 */
package com.garvobex.onesdk.yd.account.webview.js;

/**
 * Every parameter and result is a String, int, boolean or void. Structured data such as user info
 * or settings must therefore travel as encoded text in a string, and it is the page that encodes
 * or decodes it.
 */
public interface JsObjectInterface {
    /**
     * 游客升级
     */
    @Deprecated
    void onGuestUpgradeAccount(String loginCallback);
    /**
     * 获取用户信息，包括用户ID和用户名
     */
    String getUserInfo();
    /**
     *  取短信信息。
     */
    String getSecurityCode(String phone);
    /*
     *获取开发商传给yd服务器的json数据 token等
     */
    @Deprecated
    String getDevJson();
    /*
     * 登录的入口，如果传入的字符串为登录的json数据，则将改json数据发起登录
     */
    @Deprecated
    void login( String login);
    /*
     * 请求关闭WebView的指令。
     */
    void closeWeb();
    /*
     * 请求刷新WebView的指令。
     */
    void reopen();
    /*
     * 实名认证登录接口
     */
    @Deprecated
    void onRealNameAuthentication(String loginCallback);
    /*
     * 页面加载后回调 用来判断页面是否正常。
     */
    @Deprecated
    void loadFinish();
    /*
     * 关闭webview的接口
    * */
    void logout();
    /*
    * 客户端请求本地缓存的接口：
    * */
    @Deprecated
    String getCacheData(String key);
    /*
    * 通知客户端设置缓存的接口
    * */
    @Deprecated
    boolean setCacheData(String key, String value);
    /*
    * 通知客户端移除缓存的接口：
    * */
    @Deprecated
    boolean removeCacheData(String key);
    /*
    日志接口。方法名：log
    */
    void log(String log);
    /*
    * web页面是否已经显示
    * */
    @Deprecated
    String getWebState();
    /*
    * 设置WebViewController中wabState中能否显示网页
    * */
    @Deprecated
    void setWebState(String webState);
    /*
    * 获取屏幕宽
    * */
    int getDeviceScreenWidth();
    /*
    * 获取屏幕高
    * */
    int getDeviceScreenHeight();
    /*
    * 修改Web端的host
    * */
    void hostChange();
    /*
    * 保存Web端用户信息
    * */
    @Deprecated
    boolean setUserInfo(String str);
    /*
    * 获取Web端用户信息
    * */
    @Deprecated
    String getUserInfoList();
    /*
    * 根据Tag获取配置
    * */
    String getSetting(String version);
    /*
    * 根据Tag获取Special配置
    * */
    String getSingerSetting(String host);
    /*
    * 授权登录
    * */
    @Deprecated
    void doThirdPartLogin(int type);
    /*
    * 检测一键登录是否支持
    * */
    @Deprecated
    void checkOneKeyLoginEnv(int type);
    /*
    * 初始化一键登录
    * */
    @Deprecated
    void initOneKeyLoginSdk(String packageName);
    /*
    * 一键登录
    * */
    @Deprecated
    void startOneKeyLogin(int type);
    /*
    * 查询是否首次登录
    * */
    @Deprecated
    boolean onFirstLoginListener(int type);
    /*
    * 查询是否开启taptap
    * */
    @Deprecated
    boolean isOpenTaptap();
    /*
    * 是否在taptap测试中
    * */
    @Deprecated
    boolean isTaptapTest();
}
