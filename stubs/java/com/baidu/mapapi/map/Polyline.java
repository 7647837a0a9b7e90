/** Stand-in for the Baidu Map SDK's Polyline: a line on the map, drawn nowhere. */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
