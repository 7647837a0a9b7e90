/*
 * Draws a circular progress ring with a number and a percent sign centred inside it. setData turns
 * num out of sum into a sweep angle and stores num as the text, then redraws. onMeasure keeps the
 * smaller of the given width and height as the side of a square drawing area. onDraw insets the
 * ring by 5dp inside that square, paints the full track, draws the coloured arc from the top
 * clockwise, and then draws the text.
 */
package com.renbevo.houseclient_product.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.aliyun.vodplayer.R
import com.renbevo.houseclient_product.commom.utils.AppUtils
import kotlin.jvm.JvmOverloads

/**
 *  PercentTextView  环形百分比view
 */
class PercentTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Both hold the smaller measured dimension, so the oval drawn is always a circle.
     */
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var context: Context? = null
    /**
     * Degrees of the foreground arc, set by setData; 0 draws only the track.
     */
    private var sweepAngle: Float = 0f
    private var arcPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var msg: String = ""
    var msgSmall: String = "%"
    private var msgPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var msgSmallPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Margin between the square's edge and the ring: 5dp converted to pixels.
     */
    private var inset: Float = 0f

    init {
        this.context = getContext()
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = 3.0f
        msgPaint.color = resources.getColor(com.renbevo.houseclient_product.R.color.mainColor)
        msgPaint.textSize = AppUtils.dpToPx(this.context!!, 13.0f).toFloat()
        msgPaint.typeface = Typeface.DEFAULT_BOLD

        msgSmallPaint.color = resources.getColor(com.renbevo.houseclient_product.R.color.mainColor)
        msgSmallPaint.textSize = AppUtils.dpToPx(this.context!!, 9.0f).toFloat()
        msgSmallPaint.typeface = Typeface.DEFAULT_BOLD

        inset = AppUtils.dpToPx(this.context!!, 5f).toFloat()
        this.context = context
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val oval = RectF(inset, inset, viewWidth - inset, viewHeight - inset)
        arcPaint.color = resources.getColor(com.renbevo.houseclient_product.R.color.color_eeeeee)

        canvas?.drawArc(oval, 0f, 360f, false, arcPaint)

        arcPaint.color = resources.getColor(R.color.colorAccent)

        // In Android's angle system, 0 is three o'clock and angles grow clockwise, so 270 starts
        // the arc at twelve o'clock.
        canvas?.drawArc(oval, 270f, sweepAngle, false, arcPaint)

        val rectText = Rect()
        // Text sizes are reset on every draw, and these are the values that take effect.
        msgPaint.textSize = AppUtils.dpToPx(context!!, 14.0f).toFloat()
        msgPaint.getTextBounds(msg, 0, msg.length, rectText)

        val textWidth = rectText.width()
        val textHeight = rectText.height()


        //设置小文字
        val rectSmallText = Rect()
        msgSmallPaint.textSize = AppUtils.dpToPx(context!!, 8.0f).toFloat()
        msgSmallPaint.getTextBounds(msgSmall, 0, msgSmall.length, rectSmallText)

        val smallTextWidth = rectSmallText.width()
        val smallTextHeight = rectSmallText.height()

        // The number is shifted left by half the small text's width so the pair sits centred. For
        // example, width 100, textWidth 20 and smallTextWidth 8 give x = 50 - 10 - 4 = 36. Placing
        // the baseline at centre plus half the text height centres the glyph bounds vertically.
        canvas?.drawText(msg, viewWidth.toFloat() / 2 - textWidth / 2 - smallTextWidth / 2, viewHeight.toFloat() / 2 + textHeight / 2, msgPaint)

        // Draws a literal "%" starting 5 px inside the number's right edge, lifted 5 px, with its
        // baseline lowered by half the height difference between the two texts.
        canvas?.drawText("%", viewWidth.toFloat() / 2 + textWidth / 2 - 5, viewHeight.toFloat() / 2 + textHeight / 2 + (textHeight - smallTextHeight) / 2 - 5, msgSmallPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthSize > heightSize) {
            viewHeight = heightSize
            viewWidth = heightSize
        } else {
            viewHeight = widthSize
            viewWidth = widthSize
        }
    }

    fun setData(num: Int, sum: Int) {
        // Example: num 3 and sum 4 give 360 * 3 / 4 = 270 degrees. num is converted to Float first
        // so the division is not integer division.
        sweepAngle = (360 * num.toFloat() / sum).toFloat()
        msg = num.toString()
        invalidate()
    }
}
