// Stand-in for the Baidu map SDK's SearchResult (written from the app's callers): the outcome of a
// search, NO_ERROR when something was found.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two codes here; the SDK's ERRORNO has many more.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
