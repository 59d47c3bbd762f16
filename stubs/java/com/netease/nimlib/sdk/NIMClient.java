// Stand-in for the NetEase NIM SDK (native, not served here). The chat service is not rebuilt:
// sign-in answers through its callback, and calls connect nothing.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** The account or token is missing. */
    private static final int LOGIN_REFUSED = 302;

    private static final AuthService AUTH = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                                callback.onFailed(LOGIN_REFUSED);
                            } else {
                                callback.onSuccess(info);
                            }
                        }
                    });
                }
            };
        }
    };

    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return service.cast(AUTH);
        }
        throw new IllegalArgumentException("no such service: " + service.getName());
    }
}
