/*
 * Adds nothing to StaggeredGridLayoutManager; the constructor passes the span count and
 * orientation straight through.
 */
package com.hx.tubanqinzi.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局管理器（构造参数为列数和方向）
 */
public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
