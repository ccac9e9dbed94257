// Stand-in for SmartRefreshLayout (1.0.x API names, written from the app's callers): a layout around
// its one content child. Pulling the content down past a threshold while it is scrolled to the top
// starts a refresh; pulling it up past the threshold while it is scrolled to the bottom starts a
// load-more; autoRefresh()/autoLoadmore() start them directly. The state is set before the
// listener is called (isRefreshing()/isLoading() are true inside it) and lasts until
// finishRefresh/finishLoadmore (at once, or after the given delay in ms).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pulling;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
        }
    };
    private final Runnable endLoadmore = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 拉过 60dp 才触发
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** Starts a refresh as if pulled; false when a refresh or load-more is already running. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        handler.removeCallbacks(endRefresh);
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as if pulled; false when a refresh or load-more is already running. */
    public boolean autoLoadmore() {
        if (refreshing || loading) return false;
        handler.removeCallbacks(endLoadmore);
        loading = true;
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        handler.removeCallbacks(endRefresh);
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(endRefresh);
        handler.postDelayed(endRefresh, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        handler.removeCallbacks(endLoadmore);
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        handler.removeCallbacks(endLoadmore);
        handler.postDelayed(endLoadmore, Math.max(0, delayed));
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** True when the content may be pulled that way: down while at its top, up while at its bottom. */
    private boolean canPull(float dy) {
        View c = content();
        if (c == null || refreshing || loading) return false;
        return dy > 0 ? !c.canScrollVertically(-1) : !c.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && Math.abs(dy) > touchSlop && canPull(dy)) pulling = true;
                if (pulling && c != null) c.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float total = ev.getY() - downY;
                if (c != null) c.setTranslationY(0);
                boolean wasPulling = pulling;
                pulling = false;
                if (wasPulling && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(total) / 2 >= threshold) {
                    if (total > 0) autoRefresh();
                    else autoLoadmore();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
