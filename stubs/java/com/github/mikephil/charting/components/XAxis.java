/**
 * Stand-in for MPAndroidChart 3.1's XAxis: the horizontal axis, its labels drawn at the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
