/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter: it turns an axis value into its label, given
 * the axis that draws it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
