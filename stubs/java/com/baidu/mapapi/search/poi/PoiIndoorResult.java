/** Stand-in for the Baidu Map SDK's PoiIndoorResult: the result of an indoor POI search (the stand-in makes no indoor searches). */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
    PoiIndoorResult() {
    }
}
