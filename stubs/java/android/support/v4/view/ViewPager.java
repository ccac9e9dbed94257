// Stand-in for the Android support library's ViewPager (not served here): a ViewGroup showing one
// page of its PagerAdapter at a time. It keeps the pages within the offscreen limit of the current
// one (instantiateItem / destroyItem / setPrimaryItem / finishUpdate), lays them out side by side,
// one pager width each, and scrolls to the current one. setCurrentItem switches pages and tells
// the OnPageChangeListeners. The pages are first made when the pager is first measured (as with
// the library, a pager inside a fragment's view gets its pages once that view is in the window). A
// horizontal swipe longer than the touch slop goes to the next or previous page (the pages jump;
// no drag animation).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    /** Told when the current page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** A page the adapter made: its object and position. */
    private static final class Page {
        final Object object;
        int position;

        Page(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private boolean measured;
    private boolean populatePending;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Any swipe past the slop turns the page, however slow or short. The library snaps
                // a slow drag of under about half a page back to the current page.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
                }
                swiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (Page page : pages) {
                adapter.destroyItem(this, page.position, page.object);
            }
            adapter.finishUpdate(this);
            pages.clear();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            update();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at this position (clamped to the adapter's pages). */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        dispatchScrollStateChanged(SCROLL_STATE_SETTLING);
        update();
        scrollToCurrent();
        for (OnPageChangeListener l : allListeners()) {
            l.onPageSelected(item);
        }
        for (OnPageChangeListener l : allListeners()) {
            // onPageScrolled comes once, at offset 0. The library's smooth scroll reports it on
            // every frame of the move.
            l.onPageScrolled(item, 0f, 0);
        }
        dispatchScrollStateChanged(SCROLL_STATE_IDLE);
    }

    /** How many pages on each side of the current one are kept (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            update();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    /** The single listener of the older API; kept beside the added ones. */
    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        all.addAll(listeners);
        return all;
    }

    private void dispatchScrollStateChanged(int state) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    /** Makes the pages now if the pager has been measured, else at its first measure. */
    private void update() {
        if (measured) {
            populate();
            requestLayout();
        } else {
            populatePending = true;
            requestLayout();
        }
    }

    private void populate() {
        populatePending = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        Object current = null;
        for (int position = first; position <= last; position++) {
            Page page = pageAt(position);
            if (page == null) {
                page = new Page(adapter.instantiateItem(this, position), position);
                pages.add(page);
            }
            if (position == currentItem) {
                current = page.object;
            }
        }
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current);
        }
        adapter.finishUpdate(this);
    }

    private Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    /** The position of the page this child view belongs to, or the current one. */
    private int positionOf(View child) {
        if (adapter != null) {
            for (Page page : pages) {
                if (adapter.isViewFromObject(child, page.object)) {
                    return page.position;
                }
            }
        }
        return currentItem;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        scrollTo(currentItem * pageWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        measured = true;
        if (populatePending) {
            populate();
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int left = getPaddingLeft() + positionOf(child) * width;
                child.layout(left, top, left + width, bottom);
            }
        }
        scrollToCurrent();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
