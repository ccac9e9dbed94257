// Stand-in for the Baidu map SDK's BitmapDescriptor (written from the app's callers): a marker
// icon, kept as the drawable resource it comes from (MapView shows it).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resId == resId;
    }

    @Override
    public int hashCode() {
        return resId;
    }
}
