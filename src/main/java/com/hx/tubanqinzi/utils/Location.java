/*
 * Wraps one Baidu location client behind a process-wide singleton whose state is all static.
 * newInstance creates the client the first time and applies its options; startLocation then begins
 * fixes. Each fix reaches LocationListenner, which overwrites the shared latitude, longitude,
 * city, address and map data and saves a found city to preferences. The getters return whatever
 * the latest fix left, which is 0.0 and "" before the first fix.
 */
package com.hx.tubanqinzi.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public class Location {
    /**
     * Built eagerly, so the getters work before newInstance; the client, however, only exists
     * after newInstance.
     */
    public static Location location = new Location();
    private static LocationClient mLocClient;
    private static double lat;
    private static double lon;


    private static float direction;
    private static LocationListenner listenner = new LocationListenner();
    private static MyLocationData locData;
    private static float mCurrentAccracy;
    private static Address address;
    private static onLocation ll;

    private static String city = "";

    private Location() {

    }

    /**
     * Only the first call creates the client with the given context. The listener registration and
     * the options run on every call.
     */
    public static Location newInstance(Context context) {
        if (mLocClient == null)
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(listenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms while started.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedAltitude(true);
        option.setAddrType("all");

        mLocClient.setLocOption(option);
        return location;
    }

    public void stopLocation() {
        if (null != mLocClient) {
            mLocClient.stop();
        }
    }
    public void startLocation(){
        if (null != mLocClient) {
            mLocClient.start();
        }
    }
    public boolean isStart(){
        return mLocClient.isStarted();
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }

    public String getAddr() {
        return address.city;
    }

    public void setListenner(onLocation ll){
        Location.ll = ll;
    }
    public static MyLocationData getlocData(){
        return locData;
    }



    /**
     * Runs for each fix and writes straight into the static fields. A later fix replaces an
     * earlier one, including replacing city with whatever this fix reports.
     */
    public static class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();

            mCurrentAccracy = bdLocation.getRadius();
            direction = bdLocation.getDirection();
            city = bdLocation.getCity();
            float speed = bdLocation.getSpeed();
            address = bdLocation.getAddress();
            locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .speed(speed)
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // 仅在定位到城市时保存
            if (city != null && !city.equals("")){
                MySharedPreferences.put(Constants.CITY,city);
            }

        }
    }

    public interface onLocation {
        void loacation(String s);
    }
}
