// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns whether the request went to WeChat. */
    boolean sendReq(BaseReq req);

    /** Passes a WeChat result carried by the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
