// Stand-in for the Baidu location SDK (native, not served here). Location is a device, and this
// one has no fix: each start() reports one failed location to the listeners.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
