/*
 * Shows three article lists under fixed tabs. Each page is a ShareClassroomFragment built with a
 * type constant from ShareEducationActivity. FragmentViewpagerAdapter pairs fragments with titles
 * by index, so the fragments list and tabs must have the same length and order. setupWithViewPager
 * then keeps the TabLayout and the pager in step.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.fragment.ShareClassroomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全保障：保险理赔、安全体系建设、青少年热门话题三个文章列表
 */
public class SafetyGuardActivity extends BaseActivity {
    private TabLayout safety_guard_tab;
    private ViewPager safety_guard_vp;
    private TextView safety_guard_title;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private List<Fragment> fragments;
    // One title per fragment below, in the same order.
    private String[] tabs = {"保险理赔", "安全体系建设", "青少年热门话题"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_guard);
        initView();
    }

    private void initView() {
        safety_guard_title = (TextView) findViewById(R.id.safety_guard_title);
        safety_guard_title.setText("安全保障");
        safety_guard_tab = (TabLayout) findViewById(R.id.safety_guard_tab);
        safety_guard_vp = (ViewPager) findViewById(R.id.safety_guard_vp);

        fragments = new ArrayList<Fragment>();
        // Types 3, 4 and 5 are the article feeds whose adapter sizes its covers through this
        // activity (ShareClassroomAdapter mode "1").
        fragments.add(new ShareClassroomFragment(ShareEducationActivity.INSURANCECOVER));
        fragments.add(new ShareClassroomFragment(ShareEducationActivity.SAFESYSTEM));
        fragments.add(new ShareClassroomFragment(ShareEducationActivity.TEENAGER));

        // MODE_FIXED spreads the three tabs evenly across the bar instead of letting them scroll.
        safety_guard_tab.setTabMode(TabLayout.MODE_FIXED);
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        safety_guard_vp.setAdapter(fragmentVpAdapter);
        // Keeps all three pages alive, so switching tabs does not reload them.
        safety_guard_vp.setOffscreenPageLimit(2);
        // Called after setAdapter, so the tabs are built from the adapter's pages and titles;
        // selecting a tab and swiping the pager then stay linked both ways.
        safety_guard_tab.setupWithViewPager(safety_guard_vp);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
