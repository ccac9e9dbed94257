/*
 * Shows what the user has published as two pages in the shared donate-thing layout. Both pages are
 * ShareClassroomFragment instances built with different ShareEducationActivity constants. initView
 * hides the action button, sets the title, loads the publish_thing titles and binds the TabLayout
 * to the ViewPager through FragmentViewpagerAdapter. The two fragments are also kept as fields so
 * that onActivityResult can pass every result to the second page.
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
import com.hx.tubanqinzi.fragment.ShareClassroomFragment;

import java.util.ArrayList;

//我的发布
public class MyPublishActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private TabLayout donate_thing_tab;
    private Button donate_thing_btn;
    private ViewPager donate_thing_vp;
    private TextView title_textview;
    private String[] tabs;
    private ArrayList<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    /**
     * Held as fields rather than only in the list so that onActivityResult can reach a page
     * directly.
     */
    private ShareClassroomFragment myClassRoomFragment;
    private ShareClassroomFragment myDealFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        donate_thing_tab = (TabLayout) findViewById(R.id.donate_thing_tab);
        donate_thing_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        donate_thing_btn = (Button) findViewById(R.id.donate_thing_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("我的发布");
        donate_thing_btn.setVisibility(View.INVISIBLE);
        tabs = getResources().getStringArray(R.array.publish_thing);
        fragments = new ArrayList<>();
        // The same fragment class backs both pages; only the constructor constant differs,
        // MyClassRoom for page 0 and MyDonate for page 1.
        myClassRoomFragment = new ShareClassroomFragment(ShareEducationActivity.MyClassRoom);
        myDealFragment = new ShareClassroomFragment(ShareEducationActivity.MyDonate);
        fragments.add(myClassRoomFragment);
        fragments.add(myDealFragment);
        donate_thing_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            donate_thing_tab.addTab(donate_thing_tab.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        donate_thing_vp.setAdapter(fragmentVpAdapter);
        donate_thing_tab.setupWithViewPager(donate_thing_vp);
        donate_thing_tab.setTabsFromPagerAdapter(fragmentVpAdapter);

    }

    public void onBack(View view) {
        finish();
    }
    //    回调 onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding does not check requestCode: every result reaches myDealFragment and never
        // myClassRoomFragment. The field is set in initView during onCreate, before any result can
        // arrive.
        myDealFragment.onActivityResult(requestCode, resultCode, data);
    }
}
