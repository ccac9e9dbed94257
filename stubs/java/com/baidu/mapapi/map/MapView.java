// Stand-in for the Baidu map SDK's MapView (written from the app's callers): a plain view holding
// its BaiduMap. It draws no tiles: a plain background, the my-location dot when enabled, and each
// marker as a small clickable ImageView placed by its position relative to the map centre (Web
// Mercator at the current zoom). Tapping a marker's view calls the map's OnMarkerClickListener;
// dragging the map moves its centre and tells the OnMapStatusChangeListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFF2EFE9);
        setWillNotDraw(false);
        dotPaint.setColor(Color.rgb(0x2E, 0x7C, 0xF6));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, unlike the Baidu SDK's MapView, which resumes its map rendering here;
     * the same holds for onPause, which pauses it there.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This stub only clears the map's overlays, whereas the Baidu SDK's onDestroy also releases
     * the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    /** The view that shows the given marker (tap it to click the marker), or null. */
    public View getMarkerView(Marker marker) {
        // No such lookup exists in the Baidu SDK, which draws markers on the map rather than as
        // child views; here each marker is an ImageView tagged with its Marker.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() == marker) return getChildAt(i);
        }
        return null;
    }

    void showMarkers(List<Marker> markers) {
        removeAllViews();
        for (final Marker marker : markers) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(marker.getIcon().resId);
            iv.setTag(marker);
            iv.setContentDescription("marker");
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerClicked(marker);
                }
            });
            addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // 像素/世界宽度：256dp × 2^zoom
    private double worldSize() {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    /** Screen x of a point, the map centre being the middle of the view. */
    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.getMapStatus().target.longitude) / 360.0 * worldSize());
    }

    private float screenY(LatLng p) {
        double dy = mercatorY(p.latitude) - mercatorY(map.getMapStatus().target.latitude);
        return (float) (getHeight() / 2.0 - dy / (2 * Math.PI) * worldSize());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker)) continue;
            LatLng p = ((Marker) child.getTag()).getPosition();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = Math.round(screenX(p)) - w / 2;
            int y = Math.round(screenY(p)) - h;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData d = map.getLocationData();
        if (map.isMyLocationEnabled() && d != null) {
            LatLng p = new LatLng(d.latitude, d.longitude);
            canvas.drawCircle(screenX(p), screenY(p), 8 * getResources().getDisplayMetrics().density, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.gestureStart();
                }
                if (dragging) {
                    LatLng t = map.getMapStatus().target;
                    double lng = t.longitude - (event.getX() - lastX) / worldSize() * 360.0;
                    double my = mercatorY(t.latitude) + (event.getY() - lastY) / worldSize() * 2 * Math.PI;
                    double lat = Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2);
                    map.gestureMove(new LatLng(lat, lng));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
