// Stand-in for the Baidu search SDK's PoiInfo: one point of interest read from the local POI file.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
