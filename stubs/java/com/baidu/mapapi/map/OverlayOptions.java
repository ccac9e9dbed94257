// Stand-in for the Baidu map SDK's OverlayOptions (written from the app's callers): the
// description of an overlay that BaiduMap.addOverlay turns into one.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
