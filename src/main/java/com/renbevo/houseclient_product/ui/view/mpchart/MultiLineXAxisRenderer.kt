package com.renbevo.houseclient_product.ui.view.mpchart

import android.graphics.Canvas
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class MultiLineXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer
) : XAxisRenderer(viewPortHandler,xAxis, trans){

    // Draws each "\n"-separated part of the label on its own line
    override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angle: Float) {
        // Trailing empty parts are dropped, so "A\n" draws a single line.
        val labelLines = formattedLabel.split(Regex("\n")).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in labelLines.indices){
            val line = labelLines[i]
            // Line i is shifted down by i * mAxisLabelPaint.textSize plus 5*i; with a textSize of 30 the second
            // line sits 35 below y.
            val vOffset = i * mAxisLabelPaint.textSize
            Utils.drawXAxisValue(c, line, x, y + vOffset + ((i * 5).toFloat()), mAxisLabelPaint, anchor, angle)
        }
    }
}
