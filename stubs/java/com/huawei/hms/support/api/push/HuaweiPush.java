// Stand-in for Huawei HMS push, old 2.x API (not served here). Push is a service that is not
// rebuilt: there are no Huawei Mobile Services on this device, so a client never connects.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {
    public static final Api PUSH_API = new Api();
}
