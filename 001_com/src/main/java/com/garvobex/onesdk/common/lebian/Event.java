/*
 * Each event has a fixed string id and a description. Ids are grouped by leading digits. 1xxxx
 * covers third-party login and payment, with x999 and x998 marking success and failure. 2xxxx is
 * before the game starts, and 3xxxx covers SDK and game lifecycle events. All ids are distinct, so
 * a new entry needs an unused one.
 */
package com.garvobex.onesdk.common.lebian;

/**
 * 事件对象。Event有一个Id和一个description属性。
 */
public enum Event{
    START_GAME_BEFORE("20001", "开始游戏前"),

    ONESDK_WILL_INIT("30001", "OneSDK将初始化"),
    QQ_LOGIN("10000", "QQ登录"),
    WX_LOGIN("11000", "微信登录"),
    WB_LOGIN("12000", "微博登录"),
    ALI_PAY("13000", "支付宝支付"),
    WX_PAY("14000", "微信支付"),
    LEBIAN_LOGIN_SUCCESS("10999", "登录成功"),
    LEBIAN_LOGIN_FAIL("10998", "登录失败"),
    LEBIAN_PAY_SUCCESS("13999", "支付成功"),
    LEBIAN_PAY_FAIL("13998", "支付失败"),
    QQ_LOGOUT("10001", "QQ注销"),
    PAY_SUCCESS("30002", "支付完成事件"),
    UPGRADE_ROLE("30003", "升级角色事件"),
    CREATE_ROLE("30004", "创建角色事件"),
    REGISTER("30005", "账号注册事件"),
    PAUSE("30006", "游戏pause事件"),
    RESUME("30007", "游戏resume事件"),
    ONESDK_INIT_SUCCESS("30008", "OneSDK初始化完成"),

    EXIT_SUCCESS("30009", "退出成功事件"),

    LOGIN_VERIFY_SUCCESS("30010", "登录验证成功事件"),

    JALSANIA_YD_PAY_RESULT("30011", "百田支付结果事件"),
    PERMISSION_REQUIRED("30012", "权限授权事件"),
    SET_LOGIN_INFO("30013", "设置自动登录"),
    SET_RECENT_USER_INFO("30014", "设置历史"),
    SET_BT_USER_INFO("30015", "设置百田用户信息");

    public final String id;
    public final String description;

    private Event(String id, String description){
        this.id = id;
        this.description = description;
    }
}
