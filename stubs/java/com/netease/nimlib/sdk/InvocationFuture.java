// Stand-in for the NetEase NIM SDK (native, not served here). The chat service is not rebuilt:
// sign-in answers through its callback, and calls connect nothing.
package com.netease.nimlib.sdk;

/** A request under way; its outcome goes to the callback, on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
