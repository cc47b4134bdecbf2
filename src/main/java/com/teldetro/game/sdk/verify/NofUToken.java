/*
 * Exposes only getters, and nothing in this class assigns the fields, so a new instance reports
 * false and null values until other code fills them.
 */
package com.teldetro.game.sdk.verify;

/**
 * 服务器验证登录参数后返回的用户令牌
 */
public class NofUToken {

    private boolean suc;
    private String userID;
    private String username;
    private String token;
    private String sdkUserID;
    private String sdkUsername;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getExtension() {
        return extension;
    }
}
