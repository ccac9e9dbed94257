// Stand-in for the Baidu map SDK's PoiResult (written from the app's callers): one page of places
// found by PoiSearch; error is RESULT_NOT_FOUND when nothing matched.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi, int totalPoiNum) {
        this.allPoi = allPoi;
        error = totalPoiNum == 0 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The places of the requested page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
