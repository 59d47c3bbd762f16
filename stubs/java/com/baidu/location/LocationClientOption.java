// Stand-in for the Baidu location SDK (native, not served here). Location is a device, and this
// one has no fix: each start() reports one failed location to the listeners.
// The options ask for things a device without a fix can't give, so none is kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setAddrType(String addrType) {
    }

    public void setProdName(String prodName) {
    }
}
