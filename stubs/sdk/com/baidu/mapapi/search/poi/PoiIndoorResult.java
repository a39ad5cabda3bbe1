// Stand-in for the Baidu search SDK's PoiIndoorResult: the indoor search result, which the stand-in never produces.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
