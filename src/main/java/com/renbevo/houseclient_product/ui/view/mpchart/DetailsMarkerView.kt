/*
 * A chart marker that, when a point is highlighted, reads the list item at the entry's x position
 * and fills two text views with that item's month and reference average price, adding a small
 * superscript "2" after the unit. The marker is then drawn centred horizontally on the point and
 * raised by a quarter of its height.
 */
package com.renbevo.houseclient_product.ui.view.mpchart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.MPPointF
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.SpannableUtils
import com.renbevo.houseclient_product.model.result.Building.HousePriceChildResult

class DetailsMarkerView(context: Context, var showList: ArrayList<HousePriceChildResult>?) : MarkerView(context,R.layout.details_line_marker_view){


    /**
     * The x value is cut to an integer and used as the list index, so an x of 3.7 reads item 3; if
     * the list or the entry is null, or the index is past the end, the views keep their previous
     * text.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        showList?.run {
            if (e != null) {
                if(e!!.x.toInt()<size){
                    val childResult = get(e!!.x.toInt())
                    // Any exception while filling the views is printed and dropped, so the marker
                    // is still drawn.
                    try {
                        findViewById<TextView>(R.id.tvMarketMonth).text = "${childResult!!.time}月"
                        findViewById<TextView>(R.id.tvMarketContent).run {
                            text = "本案均价：${childResult!!.referenceAveragePrice}万元/m"
                            // Superscript "2" so the unit reads as square metres
                            val temp = SpannableUtils.newBuilder("2").run {
                                setRelativeSize(0.8f)
                                setSuperscript()
                                build()
                            }
                            append(temp)
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        }

        // The parent call comes after the text is set so that it measures and lays out the new
        // content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // For a 200 by 80 marker this gives (-100, -20), which puts the marker's centre on the
        // point and its top 20 above it.
        return MPPointF(-(width / 2).toFloat(), (-height * 0.25).toFloat())
    }
}
