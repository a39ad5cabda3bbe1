// Stand-in for the Baidu search SDK's PoiDetailSearchResult: the newer detail search result, which the stand-in never produces.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
