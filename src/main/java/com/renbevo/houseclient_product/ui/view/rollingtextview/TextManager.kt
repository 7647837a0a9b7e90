package com.renbevo.houseclient_product.ui.view.rollingtextview

import android.graphics.Color
import android.graphics.Paint

/**
 * Measures for the columns of a rolling text: the widths of characters (cached per character;
 * Char.MIN_VALUE, a blank slot, has no width) and the line height of textPaint. A column can draw
 * a rounded background in backgroundColor when showBackground is set.
 */
internal class TextManager(private val textPaint: Paint) {
    private val charWidths = HashMap<Char, Float>()

    var showBackground = false
    var backgroundColor = Color.TRANSPARENT

    val textHeight: Float
        get() = textPaint.fontMetrics.let { it.bottom - it.top }

    fun charWidth(c: Char, paint: Paint): Float {
        if (c == Char.MIN_VALUE) return 0f
        return charWidths.getOrPut(c) { paint.measureText(c.toString()) }
    }
}
