/**
 * Stand-in for MPAndroidChart 3.1's XAxisRenderer: draws the x axis line, grid lines and labels
 * below the content rectangle; each label goes through drawLabel, which subclasses may override.
 */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    /** Draws the axis for values from min to max. */
    public void renderAxis(Canvas c, float min, float max) {
        if (!mXAxis.isEnabled()) return;
        float density = Resources.getSystem().getDisplayMetrics().density;
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * density);
        // The axis and grid lines take the text colour here; MPAndroidChart gives them their own
        // colours, grey by default.
        linePaint.setColor(mXAxis.getTextColor());
        linePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        float bottom = mViewPortHandler.contentBottom();
        if (mXAxis.isDrawAxisLineEnabled()) {
            c.drawLine(mViewPortHandler.contentLeft(), bottom, mViewPortHandler.contentRight(), bottom, linePaint);
        }
        float step = mXAxis.getLabelStep(min, max);
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (float v = (float) Math.ceil(min / step) * step; v <= max; v += step) {
            float[] pts = {v, 0f};
            mTrans.pointValuesToPixel(pts);
            if (mXAxis.isDrawGridLinesEnabled()) {
                c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], bottom, linePaint);
            }
            // Labels sit 4 dp below the content here, unlike MPAndroidChart, which uses the axis's
            // y offset, 5 dp by default.
            drawLabel(c, mXAxis.getFormattedLabel(v), pts[0], bottom + 4 * density, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
