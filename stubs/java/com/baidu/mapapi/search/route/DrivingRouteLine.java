/** Stand-in for the Baidu Map SDK's DrivingRouteLine: a route made of steps, each a straight line between two points. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps = new ArrayList<>();

    /** A line with one step between each pair of consecutive points. */
    DrivingRouteLine(List<LatLng> points) {
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DrivingStep(points.get(i - 1), points.get(i)));
        }
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final LatLng from;
        private final LatLng to;

        DrivingStep(LatLng from, LatLng to) {
            this.from = from;
            this.to = to;
        }

        public List<LatLng> getWayPoints() {
            return Arrays.asList(from, to);
        }
    }
}
