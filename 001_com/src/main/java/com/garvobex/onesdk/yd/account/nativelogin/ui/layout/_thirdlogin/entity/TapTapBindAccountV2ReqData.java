/*
 * Request body for binding an account after a TapTap authorization, holding the TapTap verify
 * input plus the mobile number and SMS code; the constructor is the only place these fields are
 * set, since the class has no setters.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * tapTap绑定账号接口 请求参数
 */
public class TapTapBindAccountV2ReqData extends BaseReqData {
	private TapTapBindAccountReqData.TapTapVerifyInput tapTapVerifyInput; // tapTap授权登录时返回的数据
	private String mobile; // 要绑定的手机号
	private String mobileCaptcha; // 绑定手机号的短信验证码

	public TapTapBindAccountV2ReqData(TapTapBindAccountReqData.TapTapVerifyInput tapTapVerifyInput, String mobile, String mobileCaptcha) {
		this.tapTapVerifyInput = tapTapVerifyInput;
		this.mobile = mobile;
		this.mobileCaptcha = mobileCaptcha;
	}
}
