/** Stand-in for the Baidu Map SDK's LatLngBounds: a rectangle, of which the app reads the north-east corner. */
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;

    private LatLngBounds(LatLng northeast) {
        this.northeast = northeast;
    }

    /** Grows the rectangle to take in each included point. */
    public static class Builder {
        private double north = -90, east = -180;
        private boolean empty = true;

        public Builder include(LatLng point) {
            north = Math.max(north, point.latitude);
            east = Math.max(east, point.longitude);
            empty = false;
            return this;
        }

        public LatLngBounds build() {
            if (empty) return null;
            return new LatLngBounds(new LatLng(north, east));
        }
    }
}
