// Stand-in for the Baidu location SDK (native, not served here). Location is a device, and this
// one has no fix: each start() reports one failed location to the listeners.
package com.baidu.location;

public class BDLocation {

    /** No fix could be made. */
    public static final int TypeCriteriaException = 62;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /** A failed location carries no position, radius or address. */
    public float getRadius() {
        return 0;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
