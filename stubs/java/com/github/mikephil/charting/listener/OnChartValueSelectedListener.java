/**
 * Stand-in for MPAndroidChart 3.1's OnChartValueSelectedListener: told when a tap selects an entry
 * of the chart, or selects nothing.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
