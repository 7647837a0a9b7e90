/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter, declared as the app uses it: it turns an axis
 * value into its label with a one-argument method (the library's own passes the axis as well).
 */
package com.github.mikephil.charting.formatter;

public interface IAxisValueFormatter {
    String getFormattedValue(float value);
}
