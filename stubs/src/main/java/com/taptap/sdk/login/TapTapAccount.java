/* Stand-in for the TapTap SDK: a signed-in TapTap account. */
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;
    private final String avatar;
    private final String email;
    private final AccessToken accessToken;

    public TapTapAccount(String openId, String unionId, String name, String avatar, String email, AccessToken accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
