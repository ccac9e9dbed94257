/*
 * Shows the user's orders as tabbed pages in the shared donate-thing layout, under a fixed title.
 * initView hides the layout's action button and adds one tab and one OrderOfMineFragment for each
 * entry of the caiyi_show_tabs string array. It then binds them through FragmentViewpagerAdapter
 * and setupWithViewPager. The fragments are created without arguments, so each page starts as an
 * identical OrderOfMineFragment.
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
import com.hx.tubanqinzi.fragment.OrderOfMineFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailActivity extends BaseActivity {

    private TabLayout donate_thing_tab;
    private ViewPager donate_thing_vp;
    private TextView title_textview;
    private FragmentViewpagerAdapter fragmentVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        findViewById(R.id.donate_thing_btn).setVisibility(View.INVISIBLE);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("我的订单");

        donate_thing_tab = (TabLayout) findViewById(R.id.donate_thing_tab);
        donate_thing_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        donate_thing_tab.setLayoutMode(TabLayout.MODE_FIXED);
        String[] stringArray = getResources().getStringArray(R.array.caiyi_show_tabs);
        List<Fragment> fragments = new ArrayList<>();
        // Adding a tab and a fragment in the same loop keeps both counts equal to the array
        // length; four titles give four tabs and four pages.
        for (String s : stringArray) {
            donate_thing_tab.addTab(donate_thing_tab.newTab().setText(s));
            fragments.add(new OrderOfMineFragment());
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, stringArray);
        donate_thing_vp.setAdapter(fragmentVpAdapter);
        donate_thing_tab.setupWithViewPager(donate_thing_vp);
    }

    public void onBack(View v) {
        // Plain finish(), with no ActivityController call.
        finish();
    }

}
