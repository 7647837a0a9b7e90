/** Stand-in for the Baidu Map SDK's Marker: an icon at a position, anchored at the icon's bottom centre. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Whether view point (x, y) falls on the icon drawn with its anchor at the given point. */
    boolean covers(Point anchor, float x, float y) {
        if (icon == null || icon.getBitmap() == null || icon.getBitmap().isRecycled()) return false;
        int w = icon.getBitmap().getWidth();
        int h = icon.getBitmap().getHeight();
        return x >= anchor.x - w / 2f && x <= anchor.x + w / 2f && y >= anchor.y - h && y <= anchor.y;
    }
}
