// Stand-in for the Baidu map SDK's MarkerOptions (written from the app's callers): position and
// icon of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType { none, jump }

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    // Markers here are not dragged, tilted or animated: these three have no effect.
    public MarkerOptions draggable(boolean draggable) { return this; }

    public MarkerOptions perspective(boolean perspective) { return this; }

    public MarkerOptions animateType(MarkerAnimateType animateType) { return this; }

    @Override
    Overlay create() {
        if (position == null) throw new IllegalArgumentException("marker position must not be null");
        if (icon == null) throw new IllegalArgumentException("marker icon must not be null");
        return new Marker(position, icon);
    }
}
