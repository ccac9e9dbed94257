/*
 * Feeds a ViewPager from a fixed list of fragments, one page per list entry, with page titles
 * looked up by the same index in a parallel array.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：页数取 Fragment 列表长度，标题按下标取自 titles
 */
public class FragmentViewpagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public FragmentViewpagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or one shorter than the fragment list, gives a null title instead
        // of an index error; for example, 3 fragments with 2 titles leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
