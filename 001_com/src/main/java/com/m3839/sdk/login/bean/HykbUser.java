/*
 * Immutable value holder for the signed-in user; LoginManager builds it from the /login answer,
 * where absent keys become empty strings.
 */
package com.m3839.sdk.login.bean;

/**
 * The signed-in HYKB user.
 */
public final class HykbUser {
    private final String userId;
    /**
     * token and accessToken come from the /login answer's token and access_token keys.
     */
    private final String token;
    private final String nick;
    private final String type;
    private final String accessToken;

    public HykbUser(String userId, String token, String nick, String type, String accessToken) {
        this.userId = userId;
        this.token = token;
        this.nick = nick;
        this.type = type;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
