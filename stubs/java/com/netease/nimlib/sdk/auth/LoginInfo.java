// Stand-in for the NetEase NIM SDK (native, not served here). The chat service is not rebuilt:
// sign-in answers through its callback, and calls connect nothing.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
