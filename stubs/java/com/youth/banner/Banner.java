// Stand-in for the youth Banner view (old setImages(List, OnLoadImageListener) API, written from the
// app's callers): shows the given images one at a time, each in its own ImageView that the app's
// OnLoadImageListener loads, with a row of dots (style 1) marking the current one. While playing
// (isAutoPlay(true)) and attached to a window it moves on to the next image every delay ms (a
// Handler on the main looper); it stops when detached or isAutoPlay(false).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    public interface OnLoadImageListener {
        void OnLoadImage(ImageView view, Object url);
    }

    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // 每张图一页；页是 LinearLayout，加载回调可给 ImageView 设 LinearLayout.LayoutParams
    private final List<LinearLayout> pages = new ArrayList<>();
    private final LinearLayout indicator;
    private int bannerStyle = NOT_INDICATOR;
    private int delayTime = 2000;
    private boolean autoPlay;
    private boolean attached;
    private boolean ticking;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (!shouldPlay()) return;
            show((current + 1) % pages.size());
            schedule();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        indicator.setVisibility(View.GONE);
        addView(indicator);
        setIndicatorGravity(6);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** 0 = no indicator, 1 = a dot per image. */
    public void setBannerStyle(int style) {
        bannerStyle = style;
        updateIndicator();
    }

    /** Where the dots sit at the bottom: 5 left, 6 centre, 7 right. */
    public void setIndicatorGravity(int type) {
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | horizontal));
    }

    /** Starts (true) or stops (false) moving on by itself. */
    public void isAutoPlay(boolean play) {
        autoPlay = play;
        if (play) schedule();
        else stopTicking();
    }

    public void setDelayTime(int ms) {
        delayTime = ms;
        if (ticking) {
            stopTicking();
            schedule();
        }
    }

    /** Replaces the images: one ImageView per entry, each handed to the loader with its entry. */
    public void setImages(List<?> images, OnLoadImageListener loader) {
        stopTicking();
        for (View page : pages) removeView(page);
        pages.clear();
        for (Object url : images) {
            LinearLayout page = new LinearLayout(getContext());
            page.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // 页在指示器之下
            addView(page, pages.size(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (loader != null) loader.OnLoadImage(iv, url);
        }
        show(0);
        schedule();
    }

    private void show(int index) {
        current = pages.isEmpty() ? 0 : index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        indicator.setVisibility(bannerStyle == CIRCLE_INDICATOR && pages.size() > 1 ? View.VISIBLE : View.GONE);
        if (bannerStyle != CIRCLE_INDICATOR) return;
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            dot.setBackground(d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private boolean shouldPlay() {
        return autoPlay && attached && pages.size() > 1 && delayTime > 0;
    }

    private void schedule() {
        if (ticking || !shouldPlay()) return;
        ticking = true;
        handler.postDelayed(next, delayTime);
    }

    private void stopTicking() {
        ticking = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopTicking();
        super.onDetachedFromWindow();
    }
}
