/** Stand-in for the Baidu Map SDK's PoiDetailResult: the result of a POI detail search (the stand-in makes no detail searches). */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    PoiDetailResult() {
    }
}
