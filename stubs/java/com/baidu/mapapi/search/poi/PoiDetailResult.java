// Stand-in for the Baidu map SDK's PoiDetailResult (written from the app's callers): the listener
// takes it, no search here produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
