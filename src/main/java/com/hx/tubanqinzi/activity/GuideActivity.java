/*
 * Shows a three-page swipeable introduction. The inner adapter builds each page from the entries
 * at the same index in the color and text arrays. Only the last page shows a button, and it calls
 * enter(). enter() records that the guide was seen and stores a default login flag when none
 * exists. It then opens the login screen and closes this one.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MySharedPreferences;

/**
 * 第一次开启应用时的引导页
 */
public class GuideActivity extends BaseActivity {
    private ViewPager guide_vp;
    /**
     * 每一页的背景色和文字，最后一页带进入按钮
     */
    private static final String[] GUIDE_COLORS = {"#FF8A65", "#4DB6AC", "#64B5F6"};
    /**
     * Must be no longer than GUIDE_COLORS: getCount uses this array's length and instantiateItem
     * indexes both arrays by the same position, so a shorter color array would throw
     * ArrayIndexOutOfBoundsException on the last page.
     */
    private static final String[] GUIDE_TEXTS = {"精选课程，陪伴孩子成长", "营地、学校、机构，一站找齐", "家长圈子，分享教育心得"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guide_vp = (ViewPager) findViewById(R.id.guide_vp);
        guide_vp.setAdapter(new GuideAdapter());
    }

    /**
     * 进入应用：记下已打开过，之后启动页走登录判断
     */
    private void enter() {
        // SplashActivity reads FIRST_OPEN as "1" to skip this guide from now on.
        MySharedPreferences.put(Constants.FIRST_OPEN, "1");
        // The splash opens the login screen only for login "0"; a fresh install has no value yet.
        if (MySharedPreferences.getLogin().equals("")) {
            // Only the empty value is replaced, so a login state that is already stored is kept as
            // it is.
            MySharedPreferences.put(Constants.LOGIN, "0");
        }
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        ActivityController.finishActivity(GuideActivity.this);
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the page view itself, because instantiateItem
            // returns the inflated view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Not attached while inflating, since the page is added to the container explicitly
            // below; ViewPager expects instantiateItem to add it.
            View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page, container, false);
            page.setBackgroundColor(Color.parseColor(GUIDE_COLORS[position]));
            TextView guide_page_text = (TextView) page.findViewById(R.id.guide_page_text);
            guide_page_text.setText(GUIDE_TEXTS[position]);
            Button guide_enter_btn = (Button) page.findViewById(R.id.guide_enter_btn);
            // Only the last page shows the button that leaves the guide.
            if (position == GUIDE_TEXTS.length - 1) {
                guide_enter_btn.setVisibility(View.VISIBLE);
                guide_enter_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enter();
                    }
                });
            } else {
                // Set explicitly, so pages other than the last hide the button whatever the item
                // layout declares.
                guide_enter_btn.setVisibility(View.GONE);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view that instantiateItem returned, so removing it drops the
            // page the pager no longer keeps.
            container.removeView((View) object);
        }
    }
}
