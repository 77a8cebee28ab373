/*
 * The outer request class adds nothing to BaseReqData. The nested input holds six strings that are
 * set once, by its constructor, and have no accessors, so an input cannot change after it is
 * built.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * tapTap绑定账号接口（旧版，无调用方）请求参数；TapTapVerifyInput 供 V2 接口使用
 */
public class TapTapBindAccountReqData extends BaseReqData {

    /**
     * TapTap 授权信息，参数顺序同 ThirdPartLogin.args 的 arg1 到 arg6
     */
    public static class TapTapVerifyInput {
        private String kid;
        private String accessToken;
        private String tokenType;
        private String macKey;
        private String macAlgorithm;
        private String clientId;

        /**
         * Every parameter is a String, so arguments passed in the wrong order compile without
         * error and land in the wrong fields.
         */
        public TapTapVerifyInput(String kid, String accessToken, String tokenType, String macKey, String macAlgorithm, String clientId) {
            this.kid = kid;
            this.accessToken = accessToken;
            this.tokenType = tokenType;
            this.macKey = macKey;
            this.macAlgorithm = macAlgorithm;
            this.clientId = clientId;
        }
    }
}
