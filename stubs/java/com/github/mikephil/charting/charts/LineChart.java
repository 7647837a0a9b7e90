/**
 * Stand-in for MPAndroidChart 3.1's LineChart: a view that keeps its data, axes, marker and
 * selection listener, and draws each data set as a polyline over the value range of its entries
 * (or of the axis limits set), with the left axis labels, the x axis through its renderer, and the
 * marker of the entry selected by a tap. No zooming or dragging.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, transformer);
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Entry selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is never drawn in this stub, while MPAndroidChart draws it when it is
     * enabled, as it is by default.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The legend is kept but never drawn here, unlike MPAndroidChart, which draws it when enabled.
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is stored but never drawn here, unlike MPAndroidChart, which draws an
     * enabled description's text.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Ignored in this stub; in MPAndroidChart it turns zooming on both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The axis argument is ignored; MPAndroidChart keeps one transformer for each of the left and
     * right axes.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Lays out the content rectangle and prepares the transformer; returns {xMin, xMax, yMin, yMax}. */
    private float[] prepare() {
        float xMin = xAxis.getAxisMinimum(data.getXMin()), xMax = xAxis.getAxisMaximum(data.getXMax());
        float yMin = axisLeft.getAxisMinimum(data.getYMin()), yMax = axisLeft.getAxisMaximum(data.getYMax());
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;
        paint.setTextSize(axisLeft.getTextSize() * density);
        float left = axisLeft.isEnabled() ? paint.measureText(axisLeft.getFormattedLabel(yMax)) + 8 * density : 10 * density;
        float labelHeight = xAxis.getTextSize() * density * 1.2f;
        viewPortHandler.setContent(getWidth(), getHeight(), left, 10 * density, 10 * density,
                xAxis.isEnabled() ? 2 * labelHeight + 10 * density : 10 * density);
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);
        return new float[]{xMin, xMax, yMin, yMax};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float[] range = prepare();
        drawLeftAxis(canvas, range[2], range[3]);
        xAxisRenderer.renderAxis(canvas, range[0], range[1]);
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            float[] prev = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] pt = pixelOf(set.getEntryForIndex(i));
                if (prev != null) canvas.drawLine(prev[0], prev[1], pt[0], pt[1], paint);
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(pt[0], pt[1], 3 * density, paint);
                prev = pt;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (selected != null && marker != null) {
            float[] pt = pixelOf(selected);
            marker.draw(canvas, pt[0], pt[1]);
        }
    }

    private void drawLeftAxis(Canvas canvas, float yMin, float yMax) {
        if (!axisLeft.isEnabled()) return;
        paint.setColor(axisLeft.getTextColor());
        paint.setTextSize(axisLeft.getTextSize() * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStrokeWidth(1f);
        // The step is the raw range split by the label count, so labels can fall on unrounded
        // values; MPAndroidChart rounds the interval to a tidy multiple of a power of ten.
        float step = axisLeft.getLabelStep(yMin, yMax);
        float first = axisLeft.isForceLabelsEnabled() ? yMin : (float) Math.ceil(yMin / step) * step;
        for (float v = first; v <= yMax + step / 1000f; v += step) {
            float[] pt = {0f, v};
            transformer.pointValuesToPixel(pt);
            canvas.drawText(axisLeft.getFormattedLabel(v), viewPortHandler.contentLeft() - 4 * density, pt[1], paint);
            if (axisLeft.isDrawGridLinesEnabled() || (v == 0f && axisLeft.isDrawZeroLineEnabled())) {
                canvas.drawLine(viewPortHandler.contentLeft(), pt[1], viewPortHandler.contentRight(), pt[1], paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private float[] pixelOf(Entry e) {
        float[] pt = {e.getX(), e.getY()};
        transformer.pointValuesToPixel(pt);
        return pt;
    }

    /** A tap selects the entry nearest to it along x, tells the listener and shows the marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        Entry nearest = null;
        if (hasData()) {
            prepare();
            float best = Float.MAX_VALUE;
            for (ILineDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float distance = Math.abs(pixelOf(set.getEntryForIndex(i))[0] - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = set.getEntryForIndex(i);
                    }
                }
            }
        }
        selected = nearest;
        if (nearest != null) {
            // This highlight is empty here, while MPAndroidChart's carries the selected x, y and
            // data set index.
            Highlight highlight = new Highlight();
            if (marker != null) marker.refreshContent(nearest, highlight);
            if (listener != null) listener.onValueSelected(nearest, highlight);
        } else if (listener != null) {
            listener.onNothingSelected();
        }
        invalidate();
        return true;
    }
}
