/*
 * Decides for each gesture whether the parent may take the touch. On down the parent is blocked.
 * On each move it stays blocked only while horizontal travel from the down point is at least the
 * vertical travel. On up or cancel it is released. The event always goes on to ViewPager
 * afterwards.
 */
package com.hx.tubanqinzi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 嵌在可纵向滚动的父布局中的 ViewPager：横向拖动时请求父布局不要拦截，纵向拖动交还父布局
 */
public class HorizontalInnerViewPager extends ViewPager {

    private float downX;
    private float downY;

    public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        // Masking drops the pointer-index bits, so multi-touch events still match the plain action
        // constants.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (parent != null) {
                    // Blocking straight away stops a vertically scrolling parent from taking the
                    // gesture before the first move is judged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (parent != null) {
                    // Ties go to the pager: dx 10 with dy 10 keeps the parent blocked, while dx 5
                    // with dy 12 lets the parent intercept.
                    parent.requestDisallowInterceptTouchEvent(dx >= dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
