/**
 * Stand-in for the Baidu Map SDK's Projection: converts between LatLng and view pixels with a
 * spherical Mercator of 256 * 2^zoom pixels around the world, centred on the map target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale(map.zoom());
        LatLng target = map.target();
        double x = (worldX(point.longitude) - worldX(target.longitude)) * scale + map.width() / 2.0;
        double y = (worldY(point.latitude) - worldY(target.latitude)) * scale + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(map.zoom());
        LatLng target = map.target();
        double x = worldX(target.longitude) + (point.x - map.width() / 2.0) / scale;
        double y = worldY(target.latitude) + (point.y - map.height() / 2.0) / scale;
        double lat = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, x * 360 - 180);
    }

    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** 0..1 from west to east. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0..1 from north to south. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
