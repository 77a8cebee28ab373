/*
 * Holds the server's reply to a third-party login: the session token and user identifiers, the
 * login channel, registration and visitor flags, and account activation needs. It also carries
 * real-name verification settings, in both the older way and the v2 form, and the parameters for
 * device authorization. The fields are plain data with getters and setters, and toString gathers
 * nearly all of them into one readable line.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginDeviceVerifyInfo;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameV2Data;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameWay;

/**
 * 三方登录的响应数据
 */
public class ThirdPartLoginRespData extends BaseRespData {
	private String token; // 用户token
	private String account; // 三方账号
	private String identity; // 用户唯一标识
	private long jalsaniaId; // 用户id
	private int type; // 登录渠道，1 -微信，2-qq，3-微博，4－Taptap登录
	private int userType;
	private String openId; // 三方openId
	/**
	 * Kept as an int rather than a boolean; the setter's parameter uses the snake_case name
	 * is_register.
	 */
	private int isRegister; //是否注册
	private RealNameWay realNameWay; //实名认证方式
	//实名认证 v2 相关字段
	private String realNameVer; //实名认证的版本号
	private RealNameV2Data realNameV2Data; //实名认证 v2 封装的相关内容
	private boolean needActivate; // 是否激活账号，false:无需激活

	public int getActivationType() {

		return activationType;
	}

	public void setActivationType(int activationType) {
		this.activationType = activationType;
	}

	/**
	 * Declared below its getter and setter, which makes no difference in Java; nothing in this
	 * class ties it to needActivate or sets one from the other.
	 */
	private int activationType;
	private boolean isVistor; //普通账号还是游客账号 ,false - 普通账号 true - 游客账号
	//引导用户是否在登录成功时绑定手机号
	private boolean bindMobileGuide;
	private String nickname; // 用户昵称
	private LoginDeviceVerifyInfo deviceBindVerifyInfo; // 用于设备授权的参数
	public LoginDeviceVerifyInfo getDeviceBindVerifyInfo() {
		return deviceBindVerifyInfo;
	}

	public void setDeviceBindVerifyInfo(LoginDeviceVerifyInfo deviceBindVerifyInfo) {
		this.deviceBindVerifyInfo = deviceBindVerifyInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public long getJalsaniaId() {
		return jalsaniaId;
	}

	public void setJalsaniaId(long jalsaniaId) {
		this.jalsaniaId = jalsaniaId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}


	public int getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(int is_register) {
		this.isRegister = is_register;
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

	public boolean isVistor() {
		return isVistor;
	}

	/**
	 * The bean property is named vistor: the getter is isVistor and the setter is setVistor, and
	 * both work on the isVistor field.
	 */
	public void setVistor(boolean vistor) {
		isVistor = vistor;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * bindMobileGuide has a getter but no setter, so within Java code it stays at its default
	 * false unless something writes the field directly.
	 */
	public boolean isBindMobileGuide() {
		return bindMobileGuide;
	}

	/**
	 * Prints every field except account, so the third-party account never appears in this string;
	 * null strings print as null, and nickname is printed without the quotes the other string
	 * fields get.
	 */
	@Override
	public String toString() {
		return "ThirdPartLoginRespData{" +
				"token='" + token + '\'' +
				", identity='" + identity + '\'' +
				", jalsaniaId=" + jalsaniaId +
				", type=" + type +
				", userType=" + userType +
				", openId='" + openId + '\'' +
				", isRegister=" + isRegister +
				", realNameWay=" + realNameWay +
				", realNameVer='" + realNameVer + '\'' +
				", realNameV2Data=" + realNameV2Data +
				", nickname=" + nickname +
				", isVistor=" + isVistor +
				", activationType=" + activationType +
				", needActivate=" + needActivate +
				", bindMobileGuide=" + bindMobileGuide +
				", deviceBindVerifyInfo=" + deviceBindVerifyInfo +
				'}';
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
