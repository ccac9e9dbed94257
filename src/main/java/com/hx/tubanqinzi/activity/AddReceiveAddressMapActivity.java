/*
 * Lets the user pick a delivery location on a map. A location client started at creation reports
 * about once a second; every fix moves the my-location dot, and the first one animates the map to
 * that point at zoom 18. Once that first fix has arrived, each finished map move sends the new
 * centre to a nearby place search, whose result replaces the list under the map. Tapping an entry
 * returns that place to the caller and closes the screen. poiList is the shared state: the search
 * callback writes it, and the adapter and the click handler read it.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.hx.tubanqinzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址的位置：地图以当前位置为中心，列出中心附近的地点；拖动地图后按新中心重新检索。
 * 选中地点后以 RESULT_OK 返回 "latlng"（"经度,纬度"）和 "address"（地址加地点名）。
 */
public class AddReceiveAddressMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetPoiSearchResultListener {

    private MapView add_address_map_mapview;
    private BaiduMap mBaiduMap;
    private ListView add_address_map_listview;
    private TextView add_address_map_empty;
    private LocationClient mLocClient;
    private final LocationListenner listenner = new LocationListenner();
    private PoiSearch mPoiSearch;
    /**
     * Stays true until the first fix; while it is true, map moves trigger no search, and the
     * listener clears it when it centres the map.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    /**
     * Written only by onGetPoiResult, which clears it first; the adapter rows and the item click
     * both index into it by position.
     */
    private final List<PoiInfo> poiList = new ArrayList<>();
    private PoiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receive_address_map);
        initView();
    }

    private void initView() {
        add_address_map_mapview = (MapView) findViewById(R.id.add_address_map_mapview);
        add_address_map_listview = (ListView) findViewById(R.id.add_address_map_listview);
        add_address_map_empty = (TextView) findViewById(R.id.add_address_map_empty);
        adapter = new PoiAdapter();
        add_address_map_listview.setAdapter(adapter);
        add_address_map_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                choose(poiList.get(i));
            }
        });

        mBaiduMap = add_address_map_mapview.getMap();
        // Needed so that setMyLocationData in the listener draws the current position on the map.
        mBaiduMap.setMyLocationEnabled(true);
        //注册地图状态改变的监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        //初始化周边检索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(listenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 与地图同一坐标系
        option.setCoorType("bd09ll");
        // Asks for a fix about every 1000 ms, and the client runs until onDestroy, so the dot
        // keeps following the user while only the first fix moves the map.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 返回选中的地点："latlng" 与服务器保存的地址坐标一样是 "经度,纬度"
     */
    private void choose(PoiInfo info) {
        Intent intent = new Intent();
        // Longitude comes first: a place at latitude 31.2 and longitude 121.5 is sent as
        // "121.5,31.2".
        intent.putExtra("latlng", info.location.longitude + "," + info.location.latitude);
        String address = info.address == null ? "" : info.address;
        // Address and name are joined with no separator and a null part becomes empty, so address
        // "A" and name "B" give "AB".
        intent.putExtra("address", address + (info.name == null ? "" : info.name));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 检索地图中心附近的地点，由近到远
     */
    private void searchNearby(LatLng latLng) {
        // Requests only page 0, holding up to 20 places within 1000 m, nearest first; later pages
        // are never requested.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(1000)
                .pageNum(0)
                .pageCapacity(20)
                .keyword("");
        // The search is asynchronous; results arrive in onGetPoiResult, registered as the listener
        // in initView.
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Cleared before the result is checked, so a failed or errored search leaves an empty list
        // and shows the empty hint instead of the old places.
        poiList.clear();
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
            poiList.addAll(poiResult.getAllPoi());
        }
        adapter.notifyDataSetChanged();
        add_address_map_empty.setVisibility(poiList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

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
     * 地图停止移动（定位居中或用户拖动）后按新的中心检索
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 定位之前地图中心还是默认位置，不检索
        if (isFirstLoc) {
            return;
        }
        // Runs after every finished move, including the animation started by the first fix, which
        // is how the first list gets loaded.
        searchNearby(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude));
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    protected void onPause() {
        // The map view has to follow the activity lifecycle, so pause, resume and destroy are
        // passed on to it here.
        add_address_map_mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        add_address_map_mapview.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped and the search is released before the map view is
        // destroyed, since the listener writes to mBaiduMap.
        mLocClient.stop();
        mPoiSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        add_address_map_mapview.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位结果：更新我的位置，第一次定位时把地图移到当前位置
     */
    public class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the dot and the map unchanged.
            if (location == null || add_address_map_mapview == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the map; later fixes only move the dot, so a user who drags
            // the map away is not pulled back.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                // 移动结束后 onMapStatusChangeFinish 会检索附近地点
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * 附近地点列表：名称和地址
     */
    class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiList.size();
        }

        @Override
        public PoiInfo getItem(int i) {
            return poiList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A view passed back for reuse is filled again; only a null view makes the adapter
            // inflate a new item layout.
            if (view == null) {
                view = LayoutInflater.from(AddReceiveAddressMapActivity.this).inflate(R.layout.item_poi_address, viewGroup, false);
            }
            TextView name = (TextView) view.findViewById(R.id.item_poi_name);
            TextView address = (TextView) view.findViewById(R.id.item_poi_address);
            name.setText(getItem(i).name);
            address.setText(getItem(i).address);
            return view;
        }
    }
}
