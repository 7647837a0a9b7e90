/*
 * Builds a filter list with three kinds of row, chosen by each item's type field: plain titles,
 * toggle buttons and a row holding two range sliders. Button rows flip isSelect on items in the
 * shared dataList. Then clear or clearError keeps a group's "unlimited" entry (an area whose start
 * is -1, or a tab whose code is -2) from being selected together with the group's other entries.
 * Every button click calls notifyDataSetChanged, so all rows rebind from dataList. The slider row
 * writes slider positions back into its item, and picks which slider is visible and which one
 * receives touches routed through touchRecycleView.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.SpannableUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.result.home.BuildingArea
import com.renbevo.houseclient_product.model.result.home.BuildingTabs
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.ui.view.SeekBarPressure
import com.renbevo.houseclient_product.ui.view.TouchRecycleView

class HomeSlideAdapter(context: Context?, dataList: List<HomeSlideResult>?) : BaseRecycleAdapter<HomeSlideResult>(context, dataList) {

    /**
     * 整个listView的触摸事件监听（外部传入）
     */
    var onTouchListener: View.OnTouchListener? = null

    /**
     * 定义item 类型常量
     */
    var ITEM_TYPE_TITLE = 0
    val ITEM_TYPE_BUTTON = 1
    val ITEM_TYPE_SIZE = 2

    /**
     * When set, the slider row registers both seek bars with this view on each bind and hands it
     * the touch listener of the visible bar. When null, no touch routing is set up.
     */
    var touchRecycleView: TouchRecycleView? = null

    override fun getLayoutRes(): Int {
        return R.layout.item_main_slide_title
    }

    val buttonLayoutRes: Int
        get() = R.layout.item_main_slide_button

    val otherLayoutRes: Int
        get() = R.layout.item_main_slide_other


    /**
     * The viewType comes from getItemViewType: 0 goes to the base class, 1 builds a button row,
     * and any other value builds a slider row. Both custom rows inflate with a null parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<HomeSlideResult> {
        /**
         * 根据加载的item type返回不同的ViewHolder
         */
        if (viewType == ITEM_TYPE_TITLE) {
            return super.onCreateViewHolder(parent, viewType)
        }
        if (viewType == ITEM_TYPE_BUTTON) {
            return createButtonViewHolder(inflater!!.inflate(buttonLayoutRes, null))
        }
        return run {
            val inflate = inflater!!.inflate(otherLayoutRes, null)
            val drawablePadding = context!!.resources.getDimensionPixelOffset(R.dimen.slide_drawable_padding)

            StringFormatUtils.setCompoundDrawableAt(inflate.findViewById<TextView>(R.id.tvHomeSlideOtherItemSign),
                    ContextCompat.getDrawable(context!!, R.drawable.ic_slide_sign),
                    0,
                    drawablePadding, drawablePadding)

            StringFormatUtils.setCompoundDrawableAt(inflate.findViewById<TextView>(R.id.tvHomeSlideOtherItemAll),
                    ContextCompat.getDrawable(context!!, R.drawable.ic_slide_sign),
                    0,
                    drawablePadding, drawablePadding)

            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setProgressSize(101)
            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setScale(30)

            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setProgressLow(0.0)
            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setProgressHigh(0.0)

            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setProgressSize(151)
            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setScale(1000)

            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setProgressLow(0.0)
            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setProgressHigh(0.0)
            inflate.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setDisplaySize(10000)

            createOtherViewHolder(inflate)
        }
    }

    /**
     * Each bound item is either a BuildingArea (dataType 4) or a BuildingTabs (any other
     * dataType). The cast throws if data does not match its dataType.
     */
    fun createButtonViewHolder(view: View): BaseRecycleViewHolder<HomeSlideResult> {
        return object : BaseRecycleViewHolder<HomeSlideResult>(view) {
            override fun upData(position: Int, child: HomeSlideResult) {
                if (child.dataType != null && child.dataType == 4) {

                    val area = child.data as BuildingArea
                    // Picks the label from the area and its neighbour. Example: areas (0,50),
                    // (50,90), (90,120) in that order give "50m²以下", "50~90m²" and "90m²以上". The ²
                    // is a superscript "2" shrunk to 0.8 size, and start -1 shows "不限".
                    when {
                        area.start == -1 -> itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).text = "不限"
                        area.start == 0 -> {
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).text = "${area.end}m"
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).append(SpannableUtils
                                    .newBuilder("2")
                                    .setSuperscript()
                                    .setRelativeSize(0.8f)
                                    .build())
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).append("以下")
                        }
                        // The last-index check must come first, so that position + 1 is only read
                        // when it exists. A range label needs the next item to also be an area;
                        // otherwise this is the last area and falls to the open-ended label.
                        position != dataList!!.size - 1 && dataList!![position + 1].dataType != null && dataList!![position + 1].dataType == 4 -> {
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).text = "${area.start}~${area.end}m"
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).append(SpannableUtils
                                    .newBuilder("2")
                                    .setSuperscript()
                                    .setRelativeSize(0.8f)
                                    .build())
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).text = "${area.start}m"
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).append(SpannableUtils
                                    .newBuilder("2")
                                    .setSuperscript()
                                    .setRelativeSize(0.8f)
                                    .build())
                            itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).append("以上")
                        }
                    }
                    // The values are captured at bind time. Selecting the unlimited entry calls
                    // clear, which deselects the rest of its group. Any other toggle calls
                    // clearError, which deselects the unlimited entry. A group can therefore end
                    // with nothing selected.
                    val isClear = area.start == -1
                    val intValue = child.dataType!!
                    // The listener is set again on every bind, so it always closes over the item
                    // currently shown in this recycled view.
                    itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).setOnClickListener {
                        child.isSelect = !child.isSelect
                        if (isClear && child.isSelect)
                            clear(intValue)
                        else
                            clearError(intValue)
                        notifyDataSetChanged()
                    }
                } else {
                    val tabs = child.data as BuildingTabs
                    itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).text = tabs.title
                    val isClear = tabs.code == -2
                    val intValue = child.dataType!!
                    itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).setOnClickListener {
                        // dataType 2 tabs act as single choice. A click deselects every dataType 2
                        // item in the whole list and then selects this one. Clicking the selected
                        // tab again leaves it selected, and isClear is ignored for this group.
                        if (child.dataType == null || child.dataType != 2) {
                            child.isSelect = !child.isSelect
                            if (isClear && child.isSelect)
                                clear(intValue)
                            else
                                clearError(intValue)

                            notifyDataSetChanged()
                        } else {
                            dataList!!.forEach {
                                if (it.dataType == 2)
                                    it.isSelect = false
                            }
                            child.isSelect = true
                            notifyDataSetChanged()
                        }
                    }
                }
                // This is set after the listener, so the view's selected state shows the model as
                // it is now. Each later click rebinds it through notifyDataSetChanged.
                itemView.findViewById<TextView>(R.id.tvHomeSlideItemTitle).isSelected = child.isSelect
            }

        }
    }

    /**
     * Within the items sharing this dataType, deselects only the unlimited marker. Items with a
     * null dataType are skipped, and for type 4 an area with a null start is never treated as the
     * marker.
     */
    fun clearError(type: Int) {
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].dataType == null || dataList!![i].dataType != type)
                continue

            if (type == 4) {
                val data = dataList!![i].data as BuildingArea
                if (data.start != null && data.start == -1)
                    dataList!![i].isSelect = false
            } else {
                val data = dataList!![i].data as BuildingTabs
                if (data.code == -2)
                    dataList!![i].isSelect = false
            }
        }
    }

    /**
     * The reverse of clearError: within the group, deselects everything except the unlimited
     * marker. For type 4 an area with a null start counts as an ordinary entry and is deselected.
     */
    fun clear(type: Int) {
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].dataType == null || dataList!![i].dataType != type)
                continue
            if (type == 4) {
                val data = dataList!![i].data as BuildingArea
                if (data.start == null || data.start != -1)
                    dataList!![i].isSelect = false
            } else {
                val data = dataList!![i].data as BuildingTabs
                if (data.code != -2)
                    dataList!![i].isSelect = false
            }
        }
    }


    /**
     * Binds the slider row. Item fields are the only state kept: listeners write positions into
     * the item, and each bind reads them back. Because of this, a recycled view shows the right
     * values.
     */
    fun createOtherViewHolder(view: View): BaseRecycleViewHolder<HomeSlideResult> {
        return object : BaseRecycleViewHolder<HomeSlideResult>(view) {
            override fun upData(position: Int, child: HomeSlideResult) {
                if (touchRecycleView != null) {
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setSeekBarTouchListener(touchRecycleView)
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setSeekBarTouchListener(touchRecycleView)
                }
                // The listeners are replaced on every bind, so they write into the item now bound
                // rather than into one bound earlier in this view.
                itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setOnSeekBarChangeListener(object : SeekBarPressure.OnSeekBarChangeListener {
                    override fun onProgressBefore() {

                    }

                    override fun onProgressAfter() {
                    }

                    override fun onProgressChanged(seekBar: SeekBarPressure?, progressLow: Double, progressHigh: Double) {
                        child.progressHigh = progressHigh
                        child.progressLow = progressLow
                    }
                })
                // Stored positions are truncated with toInt and then divided by the bar's scale.
                // For example, progressLow 2500.7 becomes 2500, and 2500 / 1000.0 passes 2.5 to
                // the bar.
                view.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setProgressLow(child.progressLow.toInt() / 1000.0)
                view.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).setProgressHigh(child.progressHigh.toInt() / 1000.0)

                view.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setProgressLow(child.progressAllLow.toInt() / 30.0)
                view.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setProgressHigh(child.progressAllHigh.toInt() / 30.0)

                itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).setOnSeekBarChangeListener(object : SeekBarPressure.OnSeekBarChangeListener {
                    override fun onProgressBefore() {

                    }

                    override fun onProgressAfter() {
                    }

                    override fun onProgressChanged(seekBar: SeekBarPressure?, progressLow: Double, progressHigh: Double) {
                        child.progressAllHigh = progressHigh
                        child.progressAllLow = progressLow
                    }
                })
                // When isSelectPrice is false, the Sign tab is selected, the size bar is visible
                // and the size bar takes routed touches. When it is true, the All tab and the
                // all-size bar take over. The visibility block below must keep to this same
                // pairing.
                itemView.findViewById<TextView>(R.id.tvHomeSlideOtherItemSign).isSelected = !child.isSelectPrice
                itemView.findViewById<TextView>(R.id.tvHomeSlideOtherItemAll).isSelected = child.isSelectPrice
                if (itemView.findViewById<TextView>(R.id.tvHomeSlideOtherItemSign).isSelected) {
                    if (touchRecycleView != null) {
                        touchRecycleView?.setOnTouchChildViewListener(itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).onTouchChildViewListener)
                    }
                } else {
                    if (touchRecycleView != null) {
                        touchRecycleView?.setOnTouchChildViewListener(itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).onTouchChildViewListener)
                    }
                }

                if (child.isSelectPrice) {
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).visibility = View.INVISIBLE
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemSize).visibility = View.VISIBLE
                    itemView.findViewById<SeekBarPressure>(R.id.sbpSlideOtherItemAllSize).visibility = View.INVISIBLE
                }

                // The price label is reset to this fixed text on every bind and is not driven by
                // the slider values.
                itemView.findViewById<TextView>(R.id.tvSlideOtherItemAllPrice).text = "不限"

                // Switching mode rebinds only this row, using the position captured when it was
                // bound. The upData above then swaps visibility and the touch target.
                itemView.findViewById<TextView>(R.id.tvHomeSlideOtherItemSign).setOnClickListener {
                    child.isSelectPrice = false

                    notifyItemChanged(position)
                }
                itemView.findViewById<TextView>(R.id.tvHomeSlideOtherItemAll).setOnClickListener {
                    child.isSelectPrice = true

                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Maps the item's type to a view type: 1 gives a button row, 2 gives a slider row, and any
     * other value, including 0, gives a title row.
     */
    override fun getItemViewType(position: Int): Int {
        val type: Int = dataList!![position].type
        return if (type == 1)
            ITEM_TYPE_BUTTON
        else if (type == 2) ITEM_TYPE_SIZE else ITEM_TYPE_TITLE
    }

    /**
     * Title rows show only the item's title; the selection and slider fields are not read.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<HomeSlideResult> {
        return object : BaseRecycleViewHolder<HomeSlideResult>(view) {
            override fun upData(position: Int, child: HomeSlideResult) {
                itemView.findViewById<TextView>(R.id.tvHomeSlideTitleItemTitle).text = child.title
            }
        }
    }


}
