/*
 * Request body for binding an account after a 好游快爆 authorization, carrying that authorization's
 * verifyInput with the mobile number and SMS code to bind, all set once through the constructor.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class HykbBindAccountV2ReqData extends BaseReqData {
	private HykbBindAccountReqData.HykbVerifyInput verifyInput; // 好游快爆授权 verifyInput 信息
	private String mobile; // 绑定的手机号
	private String mobileCaptcha; // 短信验证码

	public HykbBindAccountV2ReqData(HykbBindAccountReqData.HykbVerifyInput verifyInput, String mobile, String mobileCaptcha) {
		this.verifyInput = verifyInput;
		this.mobile = mobile;
		this.mobileCaptcha = mobileCaptcha;
	}
}
