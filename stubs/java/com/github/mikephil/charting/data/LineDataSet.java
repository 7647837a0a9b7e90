/**
 * Stand-in for MPAndroidChart 3.1's LineDataSet: the entries of one line with its colour, line
 * width (in pixels) and whether its points are drawn as circles.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Ignored in this stub; MPAndroidChart keeps it as the colour of the area filled under the
     * line.
     */
    public void setFillColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    /**
     * Stored as given, in pixels; MPAndroidChart clamps it to 0 to 10 dp and converts it to
     * pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
