// Stand-in for SmartRefreshLayout's RefreshLayout interface (1.0.x names, written from the app's
// callers): what the refresh and load-more listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
