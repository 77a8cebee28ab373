/*
 * A server response telling the client which login options to offer. Third-party logins come as a
 * single int and as an array of ints. The class also carries one-key login fields,
 * version-related, logout and password-login flags, and rich text for real-name info. It is a
 * plain holder with getters and setters, and it applies no rules of its own.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;

import java.util.Arrays;

/**
 * 登录属性信息，服务器判断应该展示哪些登录
 */
public class LoginPropertiesRespData extends BaseRespData {
  /**
   * These are the 1 and 0 values for int flags; this class never compares against them itself.
   */
  public static final int INT_YES = 1;
  public static final int INT_NO = 0;
  private int thirdLogin;
  /**
   * The getter and setter pass this array by reference, so a caller's later changes to it show up
   * here.
   */
  private int[] thirdLogins;
  private boolean banshuGame;
  private String oneKeyAuth;
  private boolean oneKeyLogin;
  private int showLogout;
  /**
   * The initialiser makes password login visible by default when the response never sets this
   * field.
   */
  private int showPwdLogin = 1;  // 1为正常展示密码登录
  private RichTextData realNameText;

  public int getThirdLogin() {
    return thirdLogin;
  }

  public void setThirdLogin(int thirdLogin) {
    this.thirdLogin = thirdLogin;
  }

  public int[] getThirdLogins() {
    return thirdLogins;
  }

  public void setThirdLogins(int[] thirdLogins) {
    this.thirdLogins = thirdLogins;
  }

  public boolean isBanshuGame() {
    return banshuGame;
  }

  public void setBanshuGame(boolean banshuGame) {
    this.banshuGame = banshuGame;
  }

  public String getOneKeyAuth() {
    return oneKeyAuth;
  }

  public void setOneKeyAuth(String oneKeyAuth) {
    this.oneKeyAuth = oneKeyAuth;
  }

  public boolean isOneKeyLogin() {
    return oneKeyLogin;
  }

  public void setOneKeyLogin(boolean oneKeyLogin) {
    this.oneKeyLogin = oneKeyLogin;
  }

  public int getShowLogout() {
    return showLogout;
  }

  public void setShowLogout(int showLogout) {
    this.showLogout = showLogout;
  }

  public int getShowPwdLogin() {
    return showPwdLogin;
  }

  public void setShowPwdLogin(int showPwdLogin) {
    this.showPwdLogin = showPwdLogin;
  }

  public RichTextData getRealNameText() {
    return realNameText;
  }

  public void setRealNameText(RichTextData realNameText) {
    this.realNameText = realNameText;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the array's elements, or "null" when it is unset.
    return "LoginPropertiesRespData{" +
        "thirdLogin=" + thirdLogin +
        ", thirdLogins=" + Arrays.toString(thirdLogins) +
        ", banshuGame=" + banshuGame +
        ", oneKeyAuth='" + oneKeyAuth + '\'' +
        ", oneKeyLogin=" + oneKeyLogin +
        ", showLogout=" + showLogout +
        ", showPwdLogin=" + showPwdLogin +
        ", realNameText='" + realNameText + '\'' +
        '}';
  }
}
