/*
 * The outer request class adds no fields beyond BaseReqData. The nested input takes its six
 * strings once, in the constructor, and has no getters or setters, so a built input cannot be
 * changed.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 好游快爆绑定账号接口（旧版，无调用方）请求参数；HykbVerifyInput 供 V2 接口使用
 */
public class HykbBindAccountReqData extends BaseReqData {

    /**
     * 好游快爆授权信息
     */
    public static class HykbVerifyInput {
        private String userId;
        private String accessToken;
        private String gameId;
        private String token;
        private String nick;
        private String type;

        /**
         * All six parameters are strings, so swapping two of them still compiles but fills the
         * wrong fields.
         */
        public HykbVerifyInput(String userId, String accessToken, String gameId, String token, String nick, String type) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.gameId = gameId;
            this.token = token;
            this.nick = nick;
            this.type = type;
        }
    }
}
