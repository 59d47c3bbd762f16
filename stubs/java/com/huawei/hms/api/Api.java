// Stand-in for Huawei HMS push, old 2.x API (not served here). Push is a service that is not
// rebuilt: there are no Huawei Mobile Services on this device, so a client never connects.
package com.huawei.hms.api;

/** A service that a client asks for. */
public class Api {
}
