/** Stand-in for the Baidu Map SDK's MapPoi (a base-map POI that was tapped); the stand-in map has no base-map POIs. */
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
