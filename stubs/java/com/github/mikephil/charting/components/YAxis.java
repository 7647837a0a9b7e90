/**
 * Stand-in for MPAndroidChart 3.1's YAxis: a vertical axis, which can draw a line at value zero.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public enum AxisDependency {
        LEFT
    }
}
