// Stand-in for the design support library's TabLayout (not served here): a row of tabs, each a
// clickable TextView showing its text, in a HorizontalScrollView (MODE_FIXED: the tabs share the
// width; MODE_SCROLLABLE: each as wide as its text). Clicking a tab selects it and tells the
// OnTabSelectedListeners; the selected tab is marked by its text colour and a line under it.
// setTabsFromPagerAdapter makes one tab per page from the adapter's titles; setupWithViewPager
// links the tabs and a ViewPager both ways (tab selected -> page shown, page shown -> tab selected).
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int NORMAL_TEXT_COLOR = 0xFF757575;

    /** Told when a tab is selected, leaves the selection, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text and, once added, its position and view. */
    public static final class Tab {
        private CharSequence text;
        private int position = -1;
        private TabLayout parent;
        private TextView view;

        private Tab() {
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> tabListeners = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int selectedTextColor;
    private Tab selected;
    private int mode = MODE_FIXED;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pagerListener;
    private OnTabSelectedListener tabToPagerListener;

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // No TabLayout attributes from the layout (tabMode, tabIndicatorColor and the like) are
        // read here, unlike the library's TabLayout; only the theme's accent colour is used.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectedTextColor = a.getColor(0, 0xFF000000);
        a.recycle();
        indicatorPaint.setColor(selectedTextColor);
        indicatorHeight = dp(2);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (selected != null && selected.view != null) {
                    View v = selected.view;
                    canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view = makeTabView(tab);
        strip.addView(tab.view, tabLayoutParams());
        if (select) {
            selectTab(tab);
        }
    }

    private TextView makeTabView(final Tab tab) {
        TextView v = new TextView(getContext());
        v.setText(tab.text);
        v.setGravity(Gravity.CENTER);
        v.setSingleLine(true);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        v.setPadding(dp(12), dp(12), dp(12), dp(12));
        v.setTextColor(NORMAL_TEXT_COLOR);
        v.setClickable(true);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tab.select();
            }
        });
        return v;
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.position = -1;
            tab.view = null;
        }
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setTabMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            applyMode();
        }
    }

    private void applyMode() {
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        List<OnTabSelectedListener> ls = new ArrayList<>(tabListeners);
        if (old == tab) {
            if (tab != null) {
                for (OnTabSelectedListener l : ls) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selected = tab;
        if (old != null && old.view != null) {
            old.view.setSelected(false);
            old.view.setTextColor(NORMAL_TEXT_COLOR);
        }
        if (tab != null && tab.view != null) {
            tab.view.setSelected(true);
            tab.view.setTextColor(selectedTextColor);
            final View v = tab.view;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mode == MODE_SCROLLABLE) {
                        smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
                    }
                }
            });
        }
        strip.invalidate();
        if (old != null) {
            for (OnTabSelectedListener l : ls) {
                l.onTabUnselected(old);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : ls) {
                l.onTabSelected(tab);
            }
        }
    }

    /** Replaces the tabs with one per page of the adapter, titled by getPageTitle. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        // The tab of the page shown (the first one when not linked to this adapter's pager).
        int current = viewPager != null && viewPager.getAdapter() == adapter ? viewPager.getCurrentItem() : 0;
        Tab tab = getTabAt(current);
        if (tab != null) {
            selectTab(tab);
        }
    }

    /** Mirrors the pager's pages as tabs and keeps the selected tab and the shown page together. */
    public void setupWithViewPager(final ViewPager pager) {
        if (tabToPagerListener != null) {
            tabListeners.remove(tabToPagerListener);
            tabToPagerListener = null;
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        if (pagerListener == null) {
            pagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Tab tab = getTabAt(position);
                    if (tab != null && tab != selected) {
                        selectTab(tab);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        pager.addOnPageChangeListener(pagerListener);
        tabToPagerListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        tabListeners.add(tabToPagerListener);
        // The tabs are built once from the adapter, unlike the library's setupWithViewPager, which
        // also watches the adapter and rebuilds the tabs after notifyDataSetChanged.
        setTabsFromPagerAdapter(pager.getAdapter());
    }
}
