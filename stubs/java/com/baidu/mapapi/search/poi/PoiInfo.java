// Stand-in for the Baidu map SDK's PoiInfo (written from the app's callers): one place found by
// PoiSearch.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
