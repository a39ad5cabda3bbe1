// Stand-in for the Baidu search SDK's PoiSearch: nearby keyword search answered from the local POI file.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalPois;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Finds the points matching the keyword within the radius, nearest first, and hands the page to the listener. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        OnGetPoiSearchResultListener l = listener;
        if (option == null || option.location == null || l == null) {
            return false;
        }
        // Answers on this thread before returning, unlike the Baidu SDK, which calls back after
        // its servers answer.
        l.onGetPoiResult(new PoiResult(LocalPois.search(option.location, option.radius, option.keyword, option.pageNum, option.pageCapacity)));
        return true;
    }

    /** After this the search delivers no more results. */
    public void destroy() {
        listener = null;
    }
}
