// Stand-in for the Baidu map SDK's Overlay (written from the app's callers): something drawn on a
// BaiduMap; addOverlay returns it.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
}
