// Stand-in for the Baidu location SDK's LocationClientOption (written from the app's callers):
// the options a LocationClient reads (scan span, whether the address is wanted).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    /** No effect: the fix is a setting here, not from GPS. */
    public void setOpenGps(boolean openGps) { }

    /** Only "bd09ll" is given by the app; fixes are always in bd09ll coordinates here. */
    public void setCoorType(String coorType) { }

    /** Milliseconds between fixes; below 1000 a start gives a single fix. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    /** No effect: fixes carry no altitude here. */
    public void setIsNeedAltitude(boolean needAltitude) { }

    /** "all" asks for the address too (older form of setIsNeedAddress). */
    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) needAddress = true;
    }
}
