// Stand-in for the Baidu map SDK's PoiSortType (written from the app's callers): order of nearby
// search results (as listed, or nearest first).
package com.baidu.mapapi.search.poi;

public enum PoiSortType { comprehensive, distance_from_near_to_far }
