/*
 * Overlays clickable location markers on a full-size background image, with at most one marker
 * selected at a time. setData stores the image URL and the marker list, loads the image into the
 * ImageView added at construction, and adds one TextView per marker that has both a left and a top
 * set. Marker positions are scaled from a 375-unit width to the view's current measured width.
 * tvChoose tracks the selected marker, and each click first resets the previous one.
 */
package com.renbevo.houseclient_product.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.MarkerTabResult
import kotlin.jvm.JvmOverloads

/**
 * 标签
 */
class MarkerTabView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var tvChoose:TextView? = null // 不为空表示已被选中
    /**
     * Every marker TextView added by addTab, in insertion order; nothing here removes entries.
     */
    var tvTagList: ArrayList<TextView> = arrayListOf()
    var ivIcon: ImageView? = null
    var tabList: List<MarkerTabResult>? = null
    var imageUrl: String? = null

    /**
     * The image is the first child, so markers added later are drawn on top of it.
     */
    init {
        ivIcon = ImageView(context)
        ivIcon?.scaleType = ImageView.ScaleType.FIT_XY
        ivIcon?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(ivIcon)
    }

    fun setData(imageUrl: String?, tabList: List<MarkerTabResult>?) {
        this.imageUrl = imageUrl
        this.tabList = tabList

        imageUrl?.let { ImageLoader2.load(it, ivIcon) }
        // Tabs are appended, so each setData call adds another set of markers without removing
        // earlier ones.
        addAllTabs(0, 0)
    }

    /**
     * 添加全部标签
     */
    fun addAllTabs(x: Int, y: Int) {
        // Does nothing when tabList is null; each entry goes through addTab, which skips unplaced
        // markers.
        tabList?.forEachIndexed { _, markerTabResult ->
            addTab(markerTabResult)
        }
    }

    /**
     * 添加一个标签
     */
    fun addTab(markerTabResult: MarkerTabResult) = if (markerTabResult.getLeft()!= -1 && markerTabResult.getTop() != -1) {
        // Reached only when both left and top differ from -1; a marker with either one equal to -1
        // falls to the empty else branch and gets no view.
        val tab = TextView(context)
        tab.text = markerTabResult.getName()
        tab.gravity = Gravity.CENTER
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary))
        tab.setPadding(0, 0, 0, DimenUtils.dpToPx(context, 2f))
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 13f).toFloat())
        val width = DimenUtils.dpToPx(context, 30f)
        val height = DimenUtils.dpToPx(context, 36f)
        val params = LayoutParams(width, height)
        // Both margins use integer math against the width. For example, left 100 in a 750 px wide
        // view gives 100 * 750 / 375 = 200 px, and top is scaled by the width as well, not the
        // height.
        params.leftMargin = markerTabResult.getLeft() * measuredWidth / 375
        params.topMargin = markerTabResult.getTop() * measuredWidth / 375
        tab.layoutParams = params
        tab.setBackgroundResource(R.drawable.marker_location)
        tab.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Selection is read before the previous choice is reset, because tvChoose may be
                // this same tab. Clicking the selected tab therefore unselects it, while clicking
                // another tab moves the selection.
                val wasSelected = tab.isSelected
                tvChoose?.isSelected = false
                tvChoose?.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                if (wasSelected) {
                    tab.isSelected = false
                    tab.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                    tvChoose = null
                } else {
                    tab.isSelected = true
                    tab.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                    tvChoose = tab
                }
            }
        })
        tvTagList!!.add(tab)
        addView(tab)
    } else
    {}

}
