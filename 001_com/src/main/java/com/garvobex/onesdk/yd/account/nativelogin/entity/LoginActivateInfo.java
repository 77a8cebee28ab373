/*
 * A login result that records which activation type applies and whether activation is needed. The
 * public constants give the type values 0 to 3 and 101, plus two failure codes. Nothing here
 * checks that activationType is one of those constants. The only constructor needs both values.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

/**
 * 登陆接口返回数据，是否需要激活（即是否展示激活UI）
 */
public class LoginActivateInfo {

  public static final int ACTIVATE_TYPE_NONE = 0;
  public static final int ACTIVATE_TYPE_PHONE = 1;
  public static final int ACTIVATE_TYPE_CODE = 2;
  public static final int ACTIVATE_TYPE_FIRST_COME = 3;
  public static final int ACTIVATE_TYPE_GLOBAL_MASKING = 101;

  public static final int ACTIVATE_CODE_FAILED_CODE = 10;

  public static final int ACTIVATE_FAILED_CODE = 20;

  private int activationType;
  private boolean needActivate;

  public LoginActivateInfo(int activationType, boolean needActivate) {
    this.activationType = activationType;
    this.needActivate = needActivate;
  }

  public int getActivationType() {
    return activationType;
  }

  public void setActivationType(int activationType) {
    this.activationType = activationType;
  }

  public boolean isNeedActivate() {
    return needActivate;
  }

  public void setNeedActivate(boolean needActivate) {
    this.needActivate = needActivate;
  }

  @Override
  public String toString() {
    return "LoginActivateInfo{" +
        "activationType=" + activationType +
        ", needActivate=" + needActivate +
        '}';
  }
}
