/** Stand-in for the Baidu Map SDK's PoiDetailSearchResult: the result of a POI detail search, newer form (the stand-in makes no detail searches). */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
    PoiDetailSearchResult() {
    }
}
