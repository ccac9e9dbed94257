// Stand-in for the Baidu map SDK's PoiNearbySearchOption (written from the app's callers): what a
// nearby search looks for (keyword, centre, radius in metres, order, page).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword = "";
    LatLng location;
    int radius = 1000;
    PoiSortType sortType = PoiSortType.comprehensive;
    int pageNum;
    int pageCapacity = 10;

    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword == null ? "" : keyword; return this; }

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }

    /** Metres around the location; 1000 when not set. */
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }

    public PoiNearbySearchOption sortType(PoiSortType sortType) { this.sortType = sortType; return this; }

    /** Page to return, from 0. */
    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }

    /** Places per page; 10 when not set. */
    public PoiNearbySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }
}
