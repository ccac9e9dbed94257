// Stand-in for the Baidu location SDK's LocationClient (written from the app's callers). The
// device position here is a setting: one fixed default spot (the Erqi Memorial Tower in central
// Zhengzhou, bd09ll coordinates), which the start or a test may change with setLocation(...) and
// restore with resetLocation(). After start() (the first fix after FIRST_FIX_MS of real time, as a
// device needs a moment to locate itself) a fix of the current setting is posted to the main looper and given to every registered listener; with a scan span
// of 1000 ms or more a new fix follows every span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    // 默认位置：郑州市二七区二七纪念塔（bd09ll）
    private static final double DEFAULT_LAT = 34.7597;
    private static final double DEFAULT_LNG = 113.6718;
    /** 首次定位所需的时间（毫秒） */
    private static final long FIRST_FIX_MS = 500;

    private static volatile double sLat;
    private static volatile double sLng;
    private static volatile String sProvince;
    private static volatile String sCity;
    private static volatile String sDistrict;
    private static volatile String sStreet;
    private static volatile String sAddrStr;

    static {
        resetLocation();
    }

    /** Sets where the device is: bd09ll coordinates and the address parts a fix carries. */
    public static synchronized void setLocation(double latitude, double longitude, String province, String city,
                                                String district, String street, String addrStr) {
        sLat = latitude;
        sLng = longitude;
        sProvince = province;
        sCity = city;
        sDistrict = district;
        sStreet = street;
        sAddrStr = addrStr;
    }

    /** Puts the device back on the default spot. */
    public static synchronized void resetLocation() {
        setLocation(DEFAULT_LAT, DEFAULT_LNG, "河南省", "郑州市", "二七区", "二七路",
                "中国河南省郑州市二七区二七路二七广场");
    }

    private static synchronized BDLocation currentFix(boolean needAddress) {
        Address address = needAddress
                ? new Address("中国", sProvince, sCity, sDistrict, sStreet, sAddrStr)
                : null;
        // Accuracy is always 30 m, and direction and speed always 0 here, whatever the setting; on
        // a device they come from the real fix.
        return new BDLocation(sLat, sLng, 30f, 0f, 0f, address);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliverFix();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is unused here; the SDK's client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    /** The same listener registered twice is kept once. */
    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) return;
        started = true;
        // 首次定位需要时间（设备上要等网络或卫星）：第一个结果在一小段真实时间后才交回主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(FIRST_FIX_MS);
                } catch (InterruptedException e) {
                    return;
                }
                handler.removeCallbacks(deliver);
                handler.post(deliver);
            }
        }).start();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliverFix() {
        BDLocation fix = currentFix(option.needAddress);
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(fix);
        }
    }
}
