/*
 * Shows a list of coordinates from the launching intent as markers on a map, tracks the device
 * location and highlights a tapped marker while showing its details in a bottom popup. initMapView
 * builds everything once from onCreate: the location client feeds LocationListenner, the map
 * status listener triggers nearby searches, and each marker carries its CoordinateBean in a
 * Bundle. The marker click listener and showInfo share selectedMarker, popWindow and parent;
 * onPause uses parent to know whether a popup must be dismissed. Tapping the popup opens
 * CampsiteShowDetailsActivity for that bean.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.CoordinateBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class MapViewActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener,OnGetPoiSearchResultListener {
    /**
     * Registered on the location client in initMapView; it receives every location fix.
     */
    private LocationListenner listenner=new LocationListenner();
    private LocationClient mLocClient;
    private MapView mMapview;
    private BaiduMap mBaiDumap;
    /**
     * After the loop in initMapView this holds the last marker added.
     */
    private Marker marker;
    private List<CoordinateBean> list;
    private PopupWindow popWindow;
    private View parent;
    /**
     * The marker currently drawn with the pressed icon; null until the first tap, and it changes
     * only when a different marker is tapped.
     */
    private Marker selectedMarker;

    /**
     * Cleared on the first fix so the camera animates to the user only once, although fixes keep
     * arriving.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private PoiSearch mPoiSearch;
    private String TAG=getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        // The "a" extra must be a serializable List<CoordinateBean>, because initMapView iterates
        // it to place the markers.
        list=(List<CoordinateBean>) getIntent().getSerializableExtra("a");
        initMapView();

    }
    private void initMapView() {
        mMapview= (MapView) findViewById(R.id.mapview);
        mBaiDumap=mMapview.getMap();
        // Turns on the my-location layer, which draws the data that LocationListenner passes to
        // setMyLocationData.
        mBaiDumap.setMyLocationEnabled(true);
        mLocClient=new LocationClient(this);
        mLocClient.registerLocationListener(listenner);

        // Requests a fix every 1000 ms with GPS, "bd09ll" coordinates and address lookup. Each fix
        // is delivered to LocationListenner.onReceiveLocation.
        LocationClientOption option=new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //注册地图状态改变的监听
        mBaiDumap.setOnMapStatusChangeListener(this);
        //初始化周边检索
        mPoiSearch=PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //放大地图
        MapStatus mStatues = new MapStatus.Builder().zoom(16).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mStatues);
        mBaiDumap.setMapStatus(mapStatusUpdate);

        // One normal-icon descriptor is shared by all markers. A tapped marker switches to the
        // pressed icon in the click listener.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                fromResource(R.drawable.po_location);
        //为每个坐标添加Marker
        for (CoordinateBean bean : list) {
        // Each bean's lat and lng strings are parsed with Double.valueOf, so a non-numeric value
        // throws NumberFormatException.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                .icon(bitmap)
                .draggable(true)
                .perspective(true)
                .animateType(MarkerOptions.MarkerAnimateType.jump);
            marker = (Marker) mBaiDumap.addOverlay(markerOptions);
            // The bean goes into the marker's extra info under "info", which is where showInfo
            // reads it back for the tapped marker.
            Bundle bundle = new Bundle();
            //info必须实现序列化接口
            bundle.putSerializable("info", bean);
            marker.setExtraInfo(bundle);
        }
        // Installs the click listener once, after all markers exist. A single listener serves
        // every marker on the map.
        setPopupTipsInfo(marker);
    }

    private void setPopupTipsInfo(Marker marker) {
        mBaiDumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tapped marker gets the pressed icon and the one tapped before it the normal
                // icon again; the popup opens on every tap.
                if (!marker.equals(selectedMarker)) {
                    marker.setIcon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.po_location_press));
                    if (selectedMarker != null) selectedMarker.setIcon(BitmapDescriptorFactory.
                            fromResource(R.drawable.po_location));

                    selectedMarker = marker;
                }
                    showInfo(marker);
                    // Returning true consumes the click.
                    return true;
            }
        });
    }
    //在底部弹出标注信息
    private void showInfo(Marker marker) {
        // Each tap builds a new PopupWindow. The field always refers to the latest one, and that
        // is the one onPause dismisses.
        popWindow = new PopupWindow(this);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view=View.inflate(this,R.layout.overlay_info,null);
        TextView overlay_dis = (TextView) view.findViewById(R.id.overlay_dis);
        TextView overlay_addr = (TextView) view.findViewById(R.id.overlay_addr);
        TextView overlay_name = (TextView) view.findViewById(R.id.overlay_name);
        ImageView overlay_icon= (ImageView) view.findViewById(R.id.overlay_icon);
        // Reads back the bean stored under "info" in initMapView.
        final CoordinateBean info= (CoordinateBean) marker.getExtraInfo().getSerializable("info");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MapViewActivity.this,CampsiteShowDetailsActivity.class);
                // The detail screen receives the bean id as "s_id" and, as "detal", the "type"
                // extra this activity was started with.
                intent.putExtra("s_id",info.getId());
                intent.putExtra("detal",getIntent().getStringExtra("type"));
                startActivity(intent);
            }
        });
        overlay_addr.setText(info.getAddress());
        overlay_name.setText(info.getName());
        // The image URL is HttpURL.imgIP followed by the bean's image path; R.mipmap.image is
        // shown if loading fails.
        Glide.with(this).load(HttpURL.imgIP + info.getImage()).error(R.mipmap.image).into(overlay_icon);
        popWindow.setContentView(view);
        // The background drawable, together with setOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        // The anchor is the map on screen; showAtLocation uses it to reach the window token, and
        // onPause dismisses the popup while parent.isShown().
        parent= mMapview;
                popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onPause() {
        // parent is assigned only in showInfo, after popWindow is created, so a non-null parent
        // means a popup exists to dismiss.
        if (parent != null && parent.isShown()) {
            popWindow.dismiss();
        }
        // The MapView must be told about pause, resume and destroy so it can manage its own
        // rendering.
        mMapview.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapview.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location requests so the listener stops receiving fixes once the
        // screen is gone.
        mLocClient.stop();
        mMapview.onDestroy();
        mBaiDumap.setMyLocationEnabled(false);
    }
    /**
     * 地图状态改变的回调
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Runs when a pan or zoom ends. It searches near the new map centre, sorted from nearest to
     * farthest, on page 0 with an empty keyword. Results come back to this activity's onGetPoi*
     * callbacks.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng latLng = new LatLng(mapStatus.target.latitude,
                mapStatus.target.longitude);
        //开始周边搜索 即更新
        /*
        * 该类用于存放附近检索的参数
        *
        *
        * */
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .pageNum(0)
                .keyword("");
        // Asynchronous: the call returns at once, and the result arrives through the listener set
        // in initMapView.
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
    /**
     * 设置一个自定义图标的Marker
     *
     * @param lat
     *            纬度
     * @param lon
     *            经度
     */
    private void setCenterMarker(double lat, double lon) {
        mBaiDumap.clear();
        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                fromResource(R.mipmap.location);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        mBaiDumap.addOverlay(option);

    }


    /**
     * Turns each fix into MyLocationData for the my-location layer; only the first fix also moves
     * the camera.
     */
    public class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude=location.getLatitude();//纬度
            double longitude=location.getLongitude();//经度
            double radius = location.getRadius();
            float dircetion=location.getDirection();
            String currentCity = location.getCity();
            float currentspeek = location.getSpeed();
            String currentStreet = location.getAddrStr();
            // Accuracy is the fix radius, and direction is the device heading, clockwise from 0 to
            // 360.
            MyLocationData locData = new MyLocationData.Builder()
                    // 设置定位数据的精度信息，单位：米
                    .accuracy(location.getRadius())
                    .speed(currentspeek)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(dircetion).latitude(latitude).longitude(longitude)
                    .build();
            mBaiDumap.setMyLocationData(locData);
            // True only for the first fix after the activity is created, so the animate call below
            // runs once.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centres on the fix at zoom 18, closer than the zoom 16 set in initMapView.
                builder.target(ll).zoom(18.0f);
                mBaiDumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }
}
