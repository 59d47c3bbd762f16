// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a payment of an order prepaid on the
// merchant's server. The stand-in never pays it (see WXAPIFactory).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
