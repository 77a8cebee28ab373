/*
 * Enter-game request that carries a token, extra text, a role id and the user info.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;

public class EnterGameReqData {
    public String token;
    public String ext;
    public String roleId;
    public OneUserInfo oneUserInfo;
}
