/*
 * Lists the user's donations as one tab per entry of the juanzhengw_tabs string array, inside the
 * shared donate-thing layout. initView sets the title, hides the action button and creates one
 * MyJuanzengFragment per tab title. It then binds the TabLayout to the ViewPager through
 * FragmentViewpagerAdapter. Each fragment gets its tab index as the "s_type" argument, so the
 * number and order of titles in the resource decide which page gets which type.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.fragment.MyJuanzengFragment;

import java.util.ArrayList;

public class MyDonateActivity extends BaseActivity {

    private TabLayout caiyi_show_tabs;
    private Button caiyi_show_btn;
    private ViewPager caiyi_show_vp;
    private TextView title_textview;
    private String[] tabs;
    private ArrayList<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.my_donate);
        caiyi_show_btn = (Button) findViewById(R.id.donate_thing_btn);
        caiyi_show_btn.setVisibility(View.INVISIBLE);
        caiyi_show_tabs = (TabLayout) findViewById(R.id.donate_thing_tab);
        caiyi_show_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        tabs = getResources().getStringArray(R.array.juanzhengw_tabs);
        fragments = new ArrayList<>();
        // Creating one fragment per title keeps the fragment list and title array the same length.
        // With three titles the pages receive s_type "0", "1" and "2".
        for(int i = 0 ; i < tabs.length; i ++){
            MyJuanzengFragment jz = new MyJuanzengFragment();
            Bundle bundle = new Bundle();
            // The index is stored as a string, so i = 1 becomes "1".
            bundle.putString("s_type", i+"");
            jz.setArguments(bundle);
            fragments.add(jz);
        }
        caiyi_show_tabs.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            caiyi_show_tabs.addTab(caiyi_show_tabs.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        caiyi_show_vp.setAdapter(fragmentVpAdapter);
        caiyi_show_tabs.setupWithViewPager(caiyi_show_vp);
        caiyi_show_tabs.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    public void onBack(View view) {
        // Plain finish(), unlike the screens that close through ActivityController.
        finish();
    }
}
