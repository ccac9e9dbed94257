/*
 * Hosts two swipeable pages under a fixed TabLayout: a JuanzengFragment and a
 * ShareClassroomFragment created with ShareEducationActivity.Donate. Tab titles come from a string
 * array and are handed to the adapter together with the fragment list, so the two are paired by
 * index. A publish button starts hidden and is shown only while a page other than the first is
 * selected. Tapping it opens InfoPublishActivity with type "donate" for a result, which
 * onActivityResult passes only to the superclass.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.fragment.JuanzengFragment;
import com.hx.tubanqinzi.fragment.ShareClassroomFragment;
import com.hx.tubanqinzi.fragment.YiwuFragment;

import java.util.ArrayList;
import java.util.List;

public class DonateThingActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout donate_thing_tab;
    private ViewPager donate_thing_vp;
    private Button donate_thing_btn;
    private TextView title_textview;

    private FragmentViewpagerAdapter fragmentVpAdapter;
    /**
     * Titles from R.array.donate_thing_tabs; the adapter pairs title i with fragment i, so the
     * array and the fragments list must stay the same length and order.
     */
    private String[] tabs;
    private List<Fragment> fragments;

    private YiwuFragment yiwuFragment;
    private JuanzengFragment juanzengFragment;
    private ShareClassroomFragment shareTeacherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        donate_thing_tab = (TabLayout) findViewById(R.id.donate_thing_tab);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("捐赠易物");
        donate_thing_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        donate_thing_btn = (Button) findViewById(R.id.donate_thing_btn);
        // Hidden at start because the pager opens on page 0, matching what onPageSelected does for
        // that page.
        donate_thing_btn.setVisibility(View.INVISIBLE);

        donate_thing_btn.setOnClickListener(this);
        tabs = getResources().getStringArray(R.array.donate_thing_tabs);
        fragments = new ArrayList<>();


        juanzengFragment = new JuanzengFragment();
        // Receives ShareEducationActivity.Donate as its constructor argument; the same fragment
        // class is given other values elsewhere in the program.
        shareTeacherFragment = new ShareClassroomFragment(ShareEducationActivity.Donate);

        fragments.add(juanzengFragment);
        fragments.add(shareTeacherFragment);

        donate_thing_tab.setTabMode(TabLayout.MODE_FIXED);

        // These tabs are replaced by setupWithViewPager below, which clears the TabLayout and
        // recreates tabs from the adapter's page titles.
        for (int i = 0; i < tabs.length; i++) {
            donate_thing_tab.addTab(donate_thing_tab.newTab().setText(tabs[i]));

        }
        //设置ViewPager页面数据并关联TabLayout
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        donate_thing_vp.setAdapter(fragmentVpAdapter);
        donate_thing_tab.setupWithViewPager(donate_thing_vp);
        // Repopulates the tabs from the same adapter again, so the visible titles are those the
        // adapter returns.
        donate_thing_tab.setTabsFromPagerAdapter(fragmentVpAdapter);


        // Only onPageSelected does work. The tab-to-page sync registered by setupWithViewPager is
        // a separate listener, so replacing this one does not affect it.
        donate_thing_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The first page hides the button, as at the start; the swap page shows it.
                if (i == 0) {
                    donate_thing_btn.setVisibility(View.INVISIBLE);
                } else {
                    donate_thing_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Closes the screen through ActivityController rather than calling finish() directly.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.donate_thing_btn:

                // Request code 1. No result is acted on, because onActivityResult only calls
                // super.
                Intent it = new Intent(DonateThingActivity.this, InfoPublishActivity.class);
                it.putExtra("type", "donate");
                startActivityForResult(it, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
