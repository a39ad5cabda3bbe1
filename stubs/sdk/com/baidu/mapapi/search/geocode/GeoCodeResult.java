// Stand-in for the Baidu search SDK's GeoCodeResult: the forward geocode result, which the stand-in never produces.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
