package com.garvobex.onesdk.yd.account.onekeylogin.config;

/***
 * page ui配置 config
 *
 */
public class UIConfig {
    /***
     * 以下是断点设计
     */
    // 平板意义
    public float heightMulTablet;
    /**
     * Each breakpoint has a height and width multiplier pair. Unset floats stay 0 and unset
     * strings stay null, so a subclass must assign every field it relies on.
     */
    public float widthMulTablet;
    // 横屏意义
    public float heightMulLandscape;
    public float widthMulLandscape;
    // 竖屏意义
    public float heightMulPortrait;
    public float widthMulPortrait;
    /***
     *以下是控件相关
     *
     */

    // 1.手机号码UI
    public int phoneNumberTextSizeDp;
    /**
     * Colors are packed ARGB ints. For example, 0xff454545 is opaque; dropping the 0xff alpha byte
     * makes the color transparent.
     */
    public int phoneNumberColor;
    public int phoneNumberOffsetY;

    // 2.slogan icon 的ui
    public int sloganTextSizeDp;
    public int sloganColor;
    // 适用于  手机横屏，平板横屏
    public int sloganOffsetYLandscape;
    // 适用于  手机竖版，平板竖版
    public int sloganOffsetYPortrait;

    // 3.登录按钮UI
    // 登录按钮高度dp
    public int loginBtnHeight;
    // 登录按钮文字大小sp(dp)
    public int loginBtnTextSizeDp;
    // 登录按钮文字颜色
    public int loginBtnTextColor;
    // 登录按钮背景图的drawable名
    public String loginBtnBgDrawableName;
    // 登录按钮的左右外边距dp
    public int loginBtnLeftRightMarginLandscape;
    /**
     * Portrait and landscape margins are separate fields, even where a subclass gives both the
     * same value (20).
     */
    public int loginBtnLeftRightMarginPortrait;
    // 登录按钮距离水平中线的y轴偏移量
    // 适用于  手机横屏，平板横屏
    public int loginBtnOffsetYLandscape;
    // 适用于  手机竖版，平板竖版
    public int loginBtnOffsetYPortrait;
    // 登录按钮文字res string名字
    public String loginBtnTextResStringName;


    // 4.切换其它登录方式按钮UI
    // 切换其它登方式文字大小sp(dp)
    public int switchTextSizeDp;
    // 切换其它登录方式文字颜色
    public int switchColor;
    // 切换其它登录方式文字res string 名字
    public String switchTextResStringName;
    // 适用于  手机横屏，平板横屏
    public int switchOffsetYLandscape;
    // 适用于  手机竖版，平板竖版
    public int switchOffsetYPortrait;

    // 5.关于《服务协议》主文案
    // 主文案的字体
    // 适用于  手机横屏，平板横屏
    public int privacyTextSizeDpLandscape;
    // 适用于  手机竖版，平板竖版
    public int privacyTextSizeDpPortrait;
    // 适用于  手机横屏，平板横屏
    public int privacyOffsetYLandscape;
    // 适用于  手机竖版，平板竖版
    public int privacyOffsetYPortrait;
    // 主文案的选项框图片
    // 选中的框
    public String privacyCheckedImgPath;
    // 没选中的框
    public String privacyUncheckImgPath;
    // 主文案普通内容颜色
    public int privacyContentColor;
    // 主文案的需要跳转的超链接颜色
    public int privacyUrlColor;
    // 主文案
    public String privacyOneResStringName;
    // 主文案结束符
    public String privacyEndResStringName;
    // 服务协议的链接
    public String privacyPolicyUrl;

    // 6.page front bg
    public String pageBgPathLandscape;
    /**
     * The revision stores resource names here, not file paths, e.g.
     * "bt_one_key_login_page_white_portrait_bg".
     */
    public String pageBgPathPortrait;
    /**
     * Plain int whose unit is whatever the subclass supplies; the revision reads it from an
     * integer resource.
     */
    public int pageBgCornerRadius;
}
