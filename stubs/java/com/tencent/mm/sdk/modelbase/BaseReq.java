// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request that the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
