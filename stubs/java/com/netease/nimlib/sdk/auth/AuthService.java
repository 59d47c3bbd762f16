// Stand-in for the NetEase NIM SDK (native, not served here). The chat service is not rebuilt:
// sign-in answers through its callback, and calls connect nothing.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
