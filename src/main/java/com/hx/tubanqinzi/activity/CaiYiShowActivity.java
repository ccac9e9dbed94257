/*
 * Builds a two-page tabbed screen on the shared activity_donate_thing layout. A
 * ParentsCircleFragment given type "1" and a CaiYiThemeFragment are paired with tab titles from
 * the caiyi_show_tabs array through FragmentViewpagerAdapter. The TabLayout is then linked to the
 * ViewPager so tab taps and swipes stay in step.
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
import com.hx.tubanqinzi.fragment.CaiYiThemeFragment;
import com.hx.tubanqinzi.fragment.ParentsCircleFragment;

import java.util.ArrayList;
import java.util.List;

public class CaiYiShowActivity extends BaseActivity {

    private TextView title_textview;
    private Button caiyi_show_btn;
    private TabLayout caiyi_show_tabs;
    private ViewPager caiyi_show_vp;
    private String[] tabs;
    private List<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private ParentsCircleFragment parentsCircleFragment;
    private CaiYiThemeFragment caiYiThemeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }
    private void initView() {
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.caiyi_show);
        caiyi_show_btn = (Button) findViewById(R.id.donate_thing_btn);
        // The shared layout's right-hand button has no use on this screen, so it is hidden.
        caiyi_show_btn.setVisibility(View.INVISIBLE);
        caiyi_show_tabs = (TabLayout) findViewById(R.id.donate_thing_tab);
        caiyi_show_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        tabs = getResources().getStringArray(R.array.caiyi_show_tabs);
        fragments = new ArrayList<>();
        parentsCircleFragment = new ParentsCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type","1");//1s区分 才艺秀 和亲子圈
        // Arguments are set before the fragment is attached to the pager, when setArguments is
        // still allowed.
        parentsCircleFragment.setArguments(bundle);
        caiYiThemeFragment = new CaiYiThemeFragment();

        fragments.add(parentsCircleFragment);
        fragments.add(caiYiThemeFragment);
        caiyi_show_tabs.setTabMode(TabLayout.MODE_FIXED);
        // These hand-added tabs are replaced once setupWithViewPager runs, because it rebuilds the
        // tabs from the adapter's page count and titles.
        for (int i = 0; i < tabs.length; i++) {
            caiyi_show_tabs.addTab(caiyi_show_tabs.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        caiyi_show_vp.setAdapter(fragmentVpAdapter);
        caiyi_show_tabs.setupWithViewPager(caiyi_show_vp);
        caiyi_show_tabs.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
