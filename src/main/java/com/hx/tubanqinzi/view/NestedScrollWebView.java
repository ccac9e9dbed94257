/*
 * Turns on nested scrolling in the constructor, so scroll deltas are shared with a cooperating
 * parent; otherwise it behaves as a plain WebView.
 */
package com.hx.tubanqinzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可参与嵌套滑动的 WebView（商品详情页）
 */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
