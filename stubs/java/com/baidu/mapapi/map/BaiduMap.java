// Stand-in for the Baidu map SDK's BaiduMap (written from the app's callers): the state of one
// MapView: its status (centre, zoom), its overlays and the my-location data. Setting or animating
// the status tells the OnMapStatusChangeListener (start, change, finish with the new status); a tap
// on a marker's view in the MapView calls the OnMarkerClickListener. getMarkers() lists the markers
// shown (for tests; MapView.getMarkerView(marker) gives the view to tap).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        /** Reason of a change: the user dragged the map. */
        int REASON_GESTURE = 1;
        /** Reason of a change: the app set or animated the status. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    // 地图初始中心：北京天安门（bd09ll），缩放 12
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Moves at once, with the same listener calls and reason as setMapStatus; the SDK animates the
     * change over time instead.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        overlaysChanged();
        return overlay;
    }

    /** Removes every overlay, markers included. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        overlaysChanged();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) markers.add((Marker) o);
        }
        return markers;
    }

    void overlaysChanged() {
        view.showMarkers(getMarkers());
    }

    /** A tap on a marker's view; true when the listener consumed it. */
    boolean markerClicked(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    // 拖动地图：开始、移动、结束
    void gestureStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    void gestureMove(LatLng target) {
        status = new MapStatus(target, status.zoom);
        view.requestLayout();
        view.invalidate();
        if (statusListener != null) statusListener.onMapStatusChange(status);
    }

    void gestureFinish() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    private void moveTo(MapStatus next, int reason) {
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, reason);
        }
        status = next;
        view.requestLayout();
        view.invalidate();
        if (l != null) {
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
    }
}
