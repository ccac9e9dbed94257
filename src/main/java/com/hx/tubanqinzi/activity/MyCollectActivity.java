/*
 * Shows the user's collected items as two swipeable pages, a class-collection page and a
 * shop-collection page, inside the shared donate-thing layout. onCreate sets that layout and calls
 * initView, which hides the layout's action button, sets the title, builds the page list and binds
 * a TabLayout to a ViewPager through FragmentViewpagerAdapter. Tab titles come from the
 * my_collect_tabs string array. The adapter receives both that array and the fragment list, so the
 * title order must match the fragment order.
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
import com.hx.tubanqinzi.fragment.MyClassCollectFragment;
import com.hx.tubanqinzi.fragment.MyShopCollectFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

    private TabLayout my_collect_tab;
    private Button donate_thing_btn;
    private ViewPager my_collect_vp;
    private TextView title_textview;
    /**
     * Tab titles loaded from resources; entry i labels the page at fragments index i.
     */
    private String[] tabs;
    private List<Fragment> fragments;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private MyClassCollectFragment collectClassFragment;
    private MyShopCollectFragment myCollectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        initView();
    }

    private void initView() {
        my_collect_tab = (TabLayout) findViewById(R.id.donate_thing_tab);
        my_collect_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        donate_thing_btn = (Button) findViewById(R.id.donate_thing_btn);
        // INVISIBLE rather than GONE keeps the button's space in the shared layout while hiding
        // it.
        donate_thing_btn.setVisibility(View.INVISIBLE);
        //设置标题
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.my_collect_class);
        tabs = this.getResources().getStringArray(R.array.my_collect_tabs);
        fragments = new ArrayList<>();
        collectClassFragment = new MyClassCollectFragment();
        myCollectFragment = new MyShopCollectFragment();
        // The order of these two adds sets the page order: index 0 is the class collection and
        // index 1 the shop collection.
        fragments.add(collectClassFragment);
        fragments.add(myCollectFragment);
        my_collect_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            my_collect_tab.addTab(my_collect_tab.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        my_collect_vp.setAdapter(fragmentVpAdapter);
        // With the support TabLayout, setupWithViewPager repopulates the tabs from the adapter. It
        // also keeps tab selection and page swiping in step, so the tabs added in the loop above
        // are replaced.
        my_collect_tab.setupWithViewPager(my_collect_vp);
        my_collect_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }


    /**
     * 返回按钮
     *
     * @param v
     */
    public void onBack(View v) {
        // Closes this screen through ActivityController rather than a plain finish().
        ActivityController.finishActivity(this);
    }
}
