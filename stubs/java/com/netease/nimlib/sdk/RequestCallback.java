// Stand-in for the NetEase NIM SDK (native, not served here). The chat service is not rebuilt:
// sign-in answers through its callback, and calls connect nothing.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
