// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answered from the local POI file.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalPois;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Lists the points within the option's radius, nearest first, and hands them to the listener. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        // Calls the listener at once on this thread, unlike the Baidu SDK, whose servers answer
        // later.
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(LocalPois.search(option.location, option.radius, null, option.pageNum, option.pageSize));
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }
}
