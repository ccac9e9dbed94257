/*
 * Builds a two-tab screen for adding a friend or creating a group. It reuses the donate layout and
 * hides that layout's button. Both tabs host AddFrendsAndGroupFragment, and a "type" argument
 * tells each instance which mode to show. The tab titles come from the add_parent string array.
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
import com.hx.tubanqinzi.fragment.AddFrendsAndGroupFragment;

import java.util.ArrayList;

public class AddNewFrendsActivity extends BaseActivity {

    private TabLayout parent_tab;
    private ViewPager parent_vp;

    private String[] tabs ;
    private ArrayList<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;

    private TextView title_textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);

        initView();
    }

    private void initView() {
        // The reused layout's action button is not needed on this screen.
        findViewById(R.id.donate_thing_btn).setVisibility(View.GONE);
        parent_tab  = (TabLayout) findViewById(R.id.donate_thing_tab);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("添加好友");
        parent_vp = (ViewPager) findViewById(R.id.donate_thing_vp);

        tabs = getResources().getStringArray(R.array.add_parent);
        fragments = new ArrayList<>();

        AddFrendsAndGroupFragment addFrends = new AddFrendsAndGroupFragment();
        Bundle bundle = new Bundle();
        // The "type" argument is what tells the two otherwise identical fragments apart.
        bundle.putString("type","friends");
        addFrends.setArguments(bundle);
        fragments.add(addFrends);
        AddFrendsAndGroupFragment creatGroup = new AddFrendsAndGroupFragment();
        Bundle bundles = new Bundle();
        bundles.putString("type","group");
        creatGroup.setArguments(bundles);
        fragments.add(creatGroup);


        parent_tab.setTabMode(TabLayout.MODE_FIXED);
        // The adapter pairs tabs[i] with fragments.get(i), so the string array must hold exactly
        // two titles.
        for (int i = 0; i < tabs.length; i++) {
            parent_tab.addTab( parent_tab.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(),fragments,tabs);

        parent_vp.setAdapter(fragmentVpAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which replaces the
        // tabs added by hand above.
        parent_tab.setupWithViewPager(parent_vp);
        parent_tab.setTabsFromPagerAdapter(fragmentVpAdapter);

    }

    public void onBack(View view){
        finish();
    }
}
