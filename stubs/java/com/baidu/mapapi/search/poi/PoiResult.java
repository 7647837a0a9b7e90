/** Stand-in for the Baidu Map SDK's PoiResult: the POIs a search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    /** The POIs found, nearest or best match first; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois.isEmpty() ? null : pois;
    }

    @Override
    public String toString() {
        return "PoiResult: " + pois;
    }
}
