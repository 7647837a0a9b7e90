/** Stand-in for the Baidu Map SDK's PoiInfo: one point of interest found by PoiSearch. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    /** For bus stops and metro stations, the lines that serve them, separated by ";". */
    public String address;
    public String city;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; address = " + address + "; city = " + city + "; location = " + location;
    }
}
