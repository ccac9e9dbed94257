/*
 * Shows two tabs of nearby places, camps and organisations or schools and training, chosen by the
 * "type" extra. Creation sets the title and tab names, then starts a location client. The first
 * fix stores the coordinates in the public mCurrentLat and mCurrentLon fields, stops the client,
 * and only then builds the fragments, the adapter and the tabs. Until then fragments is null,
 * which both the listener and showMap treat as "not ready". The map button passes the current
 * tab's loaded coordinates to MapViewActivity.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.entity.CoordinateBean;
import com.hx.tubanqinzi.fragment.CampsiteFragment;
import com.hx.tubanqinzi.fragment.OrganizationFragment;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 营地机构 / 学校培训：同一个页面，type 为 "0" 是营地和机构，为 "1" 是学校和培训。
 * 先定位，拿到经纬度后再建两个标签页（fragment 在创建视图时读取经纬度）。
 */
public class CampsiteOrganizationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CampsiteOrganization";

    private TextView title_textview;
    private TextView campsite_organization_map;
    private TabLayout campsite_organization_tab;
    private ViewPager campsite_organization_vp;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private List<Fragment> fragments;
    private String[] tabs;

    private CampsiteFragment campsiteFragment;
    private OrganizationFragment organizationFragment;

    private String type;
    // 当前位置，CampsiteFragment / OrganizationFragment 直接读取
    public double mCurrentLat;
    public double mCurrentLon;

    private LocationClient mLocClient;
    private final LocationListenner listenner = new LocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campsite_organization);
        type = getIntent().getStringExtra("type");
        // A missing extra becomes "0"; only "1" selects schools and training, and any other value
        // gives camps and organisations.
        if (type == null) {
            type = "0";
        }
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(type.equals("1") ? "学校培训" : "营地机构");
        campsite_organization_map = (TextView) findViewById(R.id.campsite_organization_map);
        campsite_organization_map.setOnClickListener(this);
        campsite_organization_tab = (TabLayout) findViewById(R.id.campsite_organization_tab);
        campsite_organization_vp = (ViewPager) findViewById(R.id.campsite_organization_vp);
        // 营地/学校 在第一页，机构/培训 在第二页
        tabs = type.equals("1") ? new String[]{"学校", "培训"} : new String[]{"营地", "机构"};
        getLocation();
    }

    /**
     * Returns the type after defaulting, so a missing extra reads as "0".
     */
    public String getType() {
        return type;
    }

    /**
     * 定位一次，第一次拿到位置后停止定位并建标签页
     */
    private void getLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(listenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Updates are requested every 1000 ms, but the listener stops the client after the first
        // result it uses.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initTabs() {
        fragments = new ArrayList<Fragment>();
        campsiteFragment = new CampsiteFragment();
        organizationFragment = new OrganizationFragment();
        fragments.add(campsiteFragment);
        fragments.add(organizationFragment);

        campsite_organization_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            campsite_organization_tab.addTab(campsite_organization_tab.newTab().setText(tabs[i]));
        }
        // Built with the same tabs array and fragment order, so page 0 is campsiteFragment under
        // the first label and page 1 is organizationFragment under the second.
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        campsite_organization_vp.setAdapter(fragmentVpAdapter);
        // 两页都保留，切换时不重新加载
        campsite_organization_vp.setOffscreenPageLimit(1);
        campsite_organization_tab.setupWithViewPager(campsite_organization_vp);
        campsite_organization_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.campsite_organization_map:
                showMap();
                break;
        }
    }

    /**
     * 在地图上显示当前标签页已加载的商家
     */
    private void showMap() {
        // fragments is null until the first fix, so a tap while locating only shows a toast.
        if (fragments == null) {
            ToastUtils.showShort(this, "正在定位，请稍候");
            return;
        }
        int current = campsite_organization_vp.getCurrentItem();
        // Page 0 maps to campsiteFragment and page 1 to organizationFragment, the order they were
        // added in initTabs.
        List<CoordinateBean> list = current == 0 ? campsiteFragment.getCoordiante() : organizationFragment.getCoordiante();
        // getCoordiante 在没有数据时返回 null
        if (list == null) {
            ToastUtils.showShort(this, "暂无位置信息");
            return;
        }
        Intent intent = new Intent(this, MapViewActivity.class);
        // MapViewActivity 要求 "a" 是可序列化的 CoordinateBean 列表；复制一份，避免之后刷新影响地图
        intent.putExtra("a", new ArrayList<CoordinateBean>(list));
        // 地图页把 type 作为详情页的 "detal" 传下去
        intent.putExtra("type", tabs[current]);
        startActivity(intent);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Stops updates in case the screen closes before a fix arrives.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    public class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 只用第一次定位结果
            if (fragments != null || isFinishing()) {
                return;
            }
            // The client is stopped, and the coordinates are stored, before initTabs runs, because
            // the new fragments read these fields.
            mLocClient.stop();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            Log.e(TAG, "定位:" + mCurrentLat + "," + mCurrentLon);
            initTabs();
        }
    }
}
