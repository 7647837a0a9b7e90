/*
 * Rating bar view that draws a row of empty star bitmaps and overlays filled stars up to progress,
 * cropping the last filled star to its fractional part. Bitmaps, star size and spacing are loaded
 * once in init. onMeasure sizes the view to fit the row exactly. onDraw reuses the shared rect and
 * fontRect for every star, so after drawing both hold the last star's bounds.
 */
package com.renbevo.houseclient_product.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.LogUtils

@Suppress("NAME_SHADOWING")
class StarBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0)
    : View(context, attrs, defStyleAttr!!) {

    val tag = "StarBarView"//LOG标签
    var size = 5//收藏星星个数
    /**
     * progress runs on a 0..max scale and each star covers max / size of it; with size 5 and max
     * 5.0, one star equals 1.0 of progress.
     */
    var max = 5.0f//最大星星个数
    var progress = 0f                                 //当前星星个数
    var rect = Rect()                  //绘图的区域
    var fontRect = Rect()              //显示星星部分的区域
    var backRect = Rect()              //背景星星部分的区域
    var fontStar: Bitmap? = null            //彩色星星
    var backStar: Bitmap? = null            //背景（空心）星星
    var mPaint: Paint? = null               //画笔
    var starWidth: Int = 0                   //星星单个宽
    var starHeight: Int = 0                  //星星单个高度
    var padding:Int = 0                    //星星之前间距

    init {
        fontStar = BitmapFactory.decodeResource(resources, R.mipmap.star_on)
        backStar = BitmapFactory.decodeResource(resources, R.mipmap.star_off)
        fontRect.set(0, 0, fontStar!!.width, fontStar!!.height)
        backRect.set(0, 0, backStar!!.width, backStar!!.height)
        mPaint = Paint()
        mPaint?.isAntiAlias = true
        mPaint?.color = Color.BLACK
        mPaint?.style = Paint.Style.FILL_AND_STROKE
        starWidth = context!!.resources.getDimensionPixelOffset(R.dimen.deal_house_star_width)
        // Height comes from the same width dimension, so stars are drawn square.
        starHeight = context.resources.getDimensionPixelOffset(R.dimen.deal_house_star_width)
        padding = context.resources.getDimensionPixelOffset(R.dimen.deal_house_star_padding)
        LogUtils.logWarn(tag,"starWidth = $starWidth")
        LogUtils.logWarn(tag,"starHeight = $starHeight")
        LogUtils.logWarn(tag,"padding = $padding")
        LogUtils.logWarn(tag,"fontRect = $fontRect")
        LogUtils.logWarn(tag,"backRect = $backRect")
        LogUtils.logWarn(tag,"rect = $rect")
    }

    protected override fun onDraw(canvas:Canvas?) {
        super.onDraw(canvas)
        for (i in 0 until size) {
            // Stars sit side by side at a stride of starWidth + padding; with starWidth 20 and
            // padding 4, star 2 spans x 48 to 68.
            val left = (starWidth + padding) * i + 0
            val right = (starWidth + padding) * i + starWidth
            rect.set(left, 0, right, starHeight)
            canvas?.drawBitmap(backStar!!, backRect, rect, mPaint!!)

            // A star gets any fill only once progress passes its start. For example, progress 2.5
            // with max 5 over 5 stars fills stars 0 and 1 fully and star 2 halfway.
            if (progress > i * max / size){
                if (progress < (i + 1) * max / size) {
                    // num is how far progress reaches past this star's start, as a fraction of one
                    // star, e.g. 2.5 - 2 = 0.5.
                    val num = (progress - i * max / size) * size / max
                    // Source and destination are both cut to num of their width, adding 0.5 to
                    // round, so the filled bitmap is cropped rather than squeezed.
                    fontRect.set(0, 0, (fontStar!!.width * num + 0.5).toInt(), fontStar!!.height)
                    rect.set(left, 0, (left + starWidth * num + 0.5).toInt(), starHeight)
                    canvas?.drawBitmap(fontStar!!, fontRect, rect, mPaint!!)
                } else {
                    // The source must be reset to the whole bitmap because an earlier partial star
                    // may have narrowed fontRect; rect still holds this star's full bounds.
                    fontRect.set(0, 0, fontStar!!.width, fontStar!!.height)
                    canvas?.drawBitmap(fontStar!!, fontRect, rect, mPaint!!)
                }
            }
        }
    }

    /**
     * 获取整个View宽度
     */
    override fun onMeasure(widthMeasureSpec:Int,heightMeasureSpec:Int ) {
        // The measure specs are ignored: width is size stars plus size - 1 gaps, for example 5 *
        // 20 + 4 * 4 = 116.
        setMeasuredDimension(size * starWidth + (size - 1) * padding, starHeight)
    }
}
