/*
 * The data returned by a login request. It holds the session token, identity and account, the
 * numeric id, real-name verification data and the nickname. It also carries visitor, user type and
 * login type values, activation details, a phone-binding guide flag and device-binding
 * verification info. It is a plain holder, and its one piece of logic turns the int register value
 * into a boolean. toString prints every field, including the token.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameV2Data;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameWay;

public class LoginRespData extends BaseRespData {

  private String token;
  private String identity;
  private String account;
  private long jalsaniaId;
  private RealNameWay realNameWay;
  /**
   * This is kept as an int; only the value 1 counts as registered.
   */
  private int isRegister;
  private String realNameVer;
  private RealNameV2Data realNameV2Data;
  private String nickname;
  private boolean isVistor;    // 是否游客
  private int userType;
  private int type;    //  登录方式
  private int activationType;
  private boolean needActivate;
  /**
   * Only a getter is defined for this flag, so nothing in this class sets it.
   */
  private boolean bindMobileGuide;   // 是否要引导绑定手机号
  private LoginDeviceVerifyInfo deviceBindVerifyInfo;

  public int getActivationType() {
    return activationType;
  }

  public void setActivationType(int activationType) {
    this.activationType = activationType;
  }

  public LoginDeviceVerifyInfo getDeviceBindVerifyInfo() {
    return deviceBindVerifyInfo;
  }

  public void setDeviceBindVerifyInfo(
      LoginDeviceVerifyInfo deviceBindVerifyInfo) {
    this.deviceBindVerifyInfo = deviceBindVerifyInfo;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getIdentity() {
    return identity;
  }

  public void setIdentity(String identity) {
    this.identity = identity;
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public long getJalsaniaId() {
    return jalsaniaId;
  }

  public void setJalsaniaId(long jalsaniaId) {
    this.jalsaniaId = jalsaniaId;
  }

  public RealNameWay getRealNameWay() {
    return realNameWay;
  }

  public void setRealNameWay(RealNameWay realNameWay) {
    this.realNameWay = realNameWay;
  }

  public boolean isNeedActivate() {
    return needActivate;
  }

  public void setNeedActivate(boolean needActivate) {
    this.needActivate = needActivate;
  }

  /**
   * The check is exact, so 0, 2 or -1 all give false.
   */
  public boolean isRegister() {
    return isRegister == 1;
  }

  public void setIsRegister(int isRegister) {
    this.isRegister = isRegister;
  }

  public String getRealNameVer() {
    return realNameVer;
  }

  public void setRealNameVer(String realNameVer) {
    this.realNameVer = realNameVer;
  }

  public RealNameV2Data getRealNameV2Data() {
    return realNameV2Data;
  }

  public void setRealNameV2Data(RealNameV2Data realNameV2Data) {
    this.realNameV2Data = realNameV2Data;
  }

  public boolean isIsVistor() {
    return isVistor;
  }

  /**
   * The parameter is named visitor, but it sets the isVistor field.
   */
  public void setIsVistor(boolean visitor) {
    isVistor = visitor;
  }

  public int getUserType() {
    return userType;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isBindMobileGuide() {
    return bindMobileGuide;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  @Override
  public String toString() {
    // The token and account appear here in plain text, so logging this object writes them to the
    // log.
    return "LoginRespData{" +
        "token='" + token + '\'' +
        ", identity='" + identity + '\'' +
        ", account='" + account + '\'' +
        ", jalsaniaId=" + jalsaniaId +
        ", realNameWay=" + realNameWay +
        ", isRegister=" + isRegister +
        ", realNameVer='" + realNameVer + '\'' +
        ", realNameV2Data=" + realNameV2Data +
        ", nickname=" + nickname +
        ", isVistor=" + isVistor +
        ", userType=" + userType +
        ", activationType=" + activationType +
        ", needActivate=" + needActivate +
        ", bindMobileGuide=" + bindMobileGuide +
        ", deviceBindVerifyInfo=" + deviceBindVerifyInfo +
        '}';
  }
}
