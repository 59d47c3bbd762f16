// Stand-in for Huawei HMS push, old 2.x API (not served here). Push is a service that is not
// rebuilt: there are no Huawei Mobile Services on this device, so a client never connects.
package com.huawei.hms.api;

public class ConnectionResult {

    /** Huawei Mobile Services are not on the device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
