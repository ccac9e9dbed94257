// Stand-in for SmartRefreshLayout's OnRefreshListener (1.0.x, written from the app's callers).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
