/*
 * Shows the user's classes as tabs on a ViewPager, reusing the donate layout with its action
 * button hidden. It creates one MyClassFragment per entry of the my_class_tabs array, passing a
 * 0-based "type" string, and binds fragments and titles to the pager and tab strip.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.fragment.MyClassFragment;

import java.util.ArrayList;
import java.util.List;

public class MyClassActivity extends BaseActivity{
    private TabLayout my_class_tab;
    private ViewPager my_class_vp;
    private String[] tabs;
    private List<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        my_class_tab= (TabLayout) findViewById(R.id.donate_thing_tab);
        my_class_vp= (ViewPager) findViewById(R.id.donate_thing_vp);
        findViewById(R.id.donate_thing_btn).setVisibility(View.INVISIBLE);
        tabs=getResources().getStringArray(R.array.my_class_tabs);
        fragments=new ArrayList<Fragment>();
        // Types are 0-based: three tab titles give fragments with type "0", "1" and "2", unlike
        // MyCaiYiShowActivity, which starts at "1".
        for (int i = 0; i < tabs.length; i++) {
            Bundle bundle =new Bundle();
            bundle.putString("type", "" + i);
            MyClassFragment fragment=new MyClassFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        // Fixed mode: all tabs share the width equally.
        my_class_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            my_class_tab.addTab(my_class_tab.newTab().setText(tabs[i]));
        }
        // Fragments and titles share one order, so each page lines up with its title.
        fragmentVpAdapter=new FragmentViewpagerAdapter(getSupportFragmentManager(),fragments, tabs);
        my_class_vp.setAdapter(fragmentVpAdapter);
        // Keeps the tab strip and the pager in sync in both directions.
        my_class_tab.setupWithViewPager(my_class_vp);
        my_class_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    public void onBack(View view){
        // Closes the screen through ActivityController rather than finish().
        ActivityController.finishActivity(this);
    }
}
