// Stand-in for Huawei HMS push, old 2.x API (not served here). Push is a service that is not
// rebuilt: there are no Huawei Mobile Services on this device, so a client never connects.
// The services can't be installed here either, so no error is one the user could resolve.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
