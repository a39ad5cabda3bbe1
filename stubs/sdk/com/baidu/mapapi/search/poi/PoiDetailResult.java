// Stand-in for the Baidu search SDK's PoiDetailResult: the detail of one point, which the stand-in never produces.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
