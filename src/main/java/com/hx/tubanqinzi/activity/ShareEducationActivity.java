/*
 * Hosts four swipeable tabs of shared education content, plus a publish button that is shown only
 * on the first tab. initView builds three ShareClassroomFragment instances, told apart by a type
 * constant, and one ShareTeacherFragment. They are added in an order that must match the titles
 * from the share_tabs array, because the pager adapter pairs fragments and titles by index. The
 * publish button opens InfoPublishActivity for a result with request code 1. The int constants at
 * the end are the type codes handed to ShareClassroomFragment.setType.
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
import com.hx.tubanqinzi.fragment.ShareTeacherFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareEducationActivity extends BaseActivity implements
        View.OnClickListener {
    private TabLayout share_eduction_tab;
    private ViewPager share_eduction_vp;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    /**
     * Pages in tab order; the page at index i is shown under tabs[i].
     */
    private List<Fragment> fragments;
    private String[] tabs;

    private TextView titlebar_name;


    private ShareClassroomFragment shareClassroomFragment;
    private ShareTeacherFragment shareTeacherFragment;
    private ShareClassroomFragment shareClassroomFragment2;
    private ShareClassroomFragment shareClassroomFragment3;

    private Button share_eduction_fabu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_education);
        initView();
    }


    private void initView() {
        share_eduction_tab = (TabLayout) findViewById(R.id.share_eduction_tab);
        share_eduction_vp = (ViewPager) findViewById(R.id.share_eduction_vp);
        titlebar_name = (TextView) findViewById(R.id.share_title);
        share_eduction_fabu = (Button) findViewById(R.id.share_eduction_fabu);

        // Sets the title text and wires the publish button to onClick; the tabs are built after
        // this.
        inieTitle();

        tabs = getResources().getStringArray(R.array.share_tabs);


        // Page order is set here: classroom, teacher, news, headlines. Reordering these lines
        // requires reordering share_tabs too.
        fragments = new ArrayList<Fragment>();
        shareClassroomFragment = new ShareClassroomFragment();
        shareClassroomFragment.setType(SHARECLASSROOM);
        // The teacher page takes its mode as a constructor string instead of a type constant.
        shareTeacherFragment = new ShareTeacherFragment("shareteacher");
        shareClassroomFragment2 = new ShareClassroomFragment();
        shareClassroomFragment2.setType(SHARENEWS);
        shareClassroomFragment3 = new ShareClassroomFragment();
        shareClassroomFragment3.setType(EDUHEADNEWS);
        fragments.add(shareClassroomFragment);
        fragments.add(shareTeacherFragment);
        fragments.add(shareClassroomFragment2);
        fragments.add(shareClassroomFragment3);


        share_eduction_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // One tab per title string. setupWithViewPager below then ties the tab selection to the
        // pager's current page.
        for (int i = 0; i < tabs.length; i++) {
            share_eduction_tab.addTab(share_eduction_tab.newTab().setText(tabs[i]));
        }

        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);

        //.内存缓存
        share_eduction_vp.setAdapter(fragmentVpAdapter);
        // With four pages and an offscreen limit of 3 (three pages kept on each side), every page
        // stays alive once created, so switching tabs never rebuilds a fragment.
        share_eduction_vp.setOffscreenPageLimit(3);

        share_eduction_tab.setupWithViewPager(share_eduction_vp);
        share_eduction_tab.setTabsFromPagerAdapter(fragmentVpAdapter);

        share_eduction_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0, the classroom tab, can publish. INVISIBLE keeps the button's layout
                // space, so the page does not shift when the user swipes.
                if (position == 0) {
                    share_eduction_fabu.setVisibility(View.VISIBLE);
                } else {
                    share_eduction_fabu.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void inieTitle() {
        titlebar_name.setText(R.string.share_education);
        share_eduction_fabu.setOnClickListener(this);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_eduction_fabu:
                Intent intent = new Intent(ShareEducationActivity.this, InfoPublishActivity.class);
                // The "type" value "publish_roon" is passed exactly as written to
                // InfoPublishActivity.
                intent.putExtra("type", "publish_roon");
                // Request code 1; onActivityResult below only forwards to the superclass, so
                // nothing here is refreshed after publishing.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Type codes that ShareClassroomFragment.setType uses to choose which listing a page shows;
     * this screen uses codes 0, 1 and 2.
     */
    public static final int SHARECLASSROOM = 0;//分享教室
    public static final int SHARENEWS = 1;//分享资讯
    public static final int EDUHEADNEWS = 2; //教育头条
    public static final int INSURANCECOVER = 3; //保险理赔
    public static final int SAFESYSTEM = 4; //安全体系建设
    public static final int TEENAGER = 5; //青少年热门话题
    public static final int Donate = 6;//闲置物品捐赠
    public static final int MyDonate = 7;//我有教室出售 我的
    public static final int MyClassRoom = 8;//分享教室我的


}
