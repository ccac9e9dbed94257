/*
 * Shows the user's own shows as tabs on a ViewPager, reusing the donate layout with its button
 * hidden and its title replaced. initView creates one MyCaiyiShowFragment per entry of the
 * my_caiyi_show_tabs array, passing a 1-based "type" string, then binds fragments and titles to
 * the pager and tab strip.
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
import com.hx.tubanqinzi.fragment.MyCaiyiShowFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCaiYiShowActivity extends BaseActivity{

    private Button my_caiyi_show_btn;
    private TabLayout my_caiyi_show_tab;
    private ViewPager my_caiyi_show_vp;
    private TextView title_textview;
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
        my_caiyi_show_btn = (Button) findViewById(R.id.donate_thing_btn);
        // The shared layout's action button is not used here.
        my_caiyi_show_btn.setVisibility(View.INVISIBLE);
        title_textview= (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.my_caiyi_show);
        my_caiyi_show_tab= (TabLayout) findViewById(R.id.donate_thing_tab);
        my_caiyi_show_vp= (ViewPager) findViewById(R.id.donate_thing_vp);

        tabs=getResources().getStringArray(R.array.my_caiyi_show_tabs);
        fragments=new ArrayList<Fragment>();
        // Types are 1-based: three tab titles give fragments with type "1", "2" and "3", unlike
        // MyClassActivity, which starts at "0".
        for (int i = 1; i <=tabs.length; i++) {
            MyCaiyiShowFragment fragment=new MyCaiyiShowFragment();
            Bundle bundle=new Bundle();
            bundle.putString("type",""+i);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        // Fixed mode gives every tab an equal share of the width, with no scrolling.
        my_caiyi_show_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            my_caiyi_show_tab.addTab(my_caiyi_show_tab.newTab().setText(tabs[i]));
        }
        // The fragments and the titles are in the same order, so page i shows the fragment made
        // for tabs[i].
        fragmentVpAdapter=new FragmentViewpagerAdapter(getSupportFragmentManager(),fragments, tabs);
        my_caiyi_show_vp.setAdapter(fragmentVpAdapter);
        // Links the strip to the pager so swiping and tab taps stay in sync; the strip is rebuilt
        // from the adapter.
        my_caiyi_show_tab.setupWithViewPager(my_caiyi_show_vp);
        my_caiyi_show_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    public void onBack(View view){
        // Closes through ActivityController instead of calling finish() directly.
        ActivityController.finishActivity(this);
    }
}
