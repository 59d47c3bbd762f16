// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 success, -1 failure, -2 cancelled by the user. */
    public int errCode;
    public String errStr;

    public abstract int getType();
}
