/*
 * Binds the row of active search-filter chips: each HomeSlideResult becomes one tab whose text
 * depends on its type and dataType, and tapping a tab hands its position and item to the optional
 * OnFileterDelListener. The text is built in upData, which calls getPriceDisplay for price items
 * and assembles a label with a raised "2" for area items. Only items that are not plain titles
 * carry a selected state.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.SpannableUtils
import com.renbevo.houseclient_product.model.result.home.BuildingArea
import com.renbevo.houseclient_product.model.result.home.BuildingTabs
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import kotlinx.android.synthetic.main.item_find_house_filter_tab.view.*

class FindHouseFilterAdapter(context: Context, dataList: MutableList<HomeSlideResult>
                             , var listener: OnFileterDelListener? = null) : BaseRecycleAdapter<HomeSlideResult>(context, dataList) {
    override fun createViewHolder(view: View): BaseRecycleViewHolder<HomeSlideResult> {
        return object : BaseRecycleViewHolder<HomeSlideResult>(view) {
            override fun upData(position: Int, child: HomeSlideResult) {
                // The margin is rewritten on every bind because recycled views keep the margin
                // from their last position; only index 0 gets the dimen_15 inset.
                var layoutParams = itemView.llFindHouseTabFilterTab.layoutParams as LinearLayout.LayoutParams
                //设置marginLeft
                if (position == 0) {
                    layoutParams.leftMargin = context!!.resources.getDimensionPixelOffset(R.dimen.dimen_15)
                    itemView.llFindHouseTabFilterTab.layoutParams = layoutParams
                } else {
                    layoutParams.leftMargin = 0
                    itemView.llFindHouseTabFilterTab.layoutParams = layoutParams
                }
                when{
                    // Branches are checked in order, so type 0 or -2 shows the raw title even when
                    // its dataType would match a later case.
                    child.type == 0||child.type == -2 -> itemView.tvFindHouseTabFilterTab.text = child.title
                    child.dataType == 4 ->{
                        // dataType 4 expects data to be a BuildingArea; any other type throws
                        // ClassCastException here.
                        var buildingArea = child.data as BuildingArea
                        // count 1 means there is no upper bound: start 120 gives "120m²以上".
                        if(buildingArea.count == 1){
                            itemView.tvFindHouseTabFilterTab.text = buildingArea.start.toString().plus("m")
                            // The "2" is built with SpannableUtils, with setSuperscript and
                            // setRelativeSize(0.8f) called on the builder, and is appended after
                            // the plain number.
                            itemView.tvFindHouseTabFilterTab.append(SpannableUtils.newBuilder("2").apply { setSuperscript(); setRelativeSize(0.8f) }.build())
                            itemView.tvFindHouseTabFilterTab.append("以上")
                        }else{
                            // start -1 is shown as 不限. start 0 shows only an upper limit, so end
                            // 90 gives "90m²以下". Anything else is a range, such as "60~90m²".
                            if(buildingArea.start == -1){
                                itemView.tvFindHouseTabFilterTab.text = "不限"
                            }else if(buildingArea.start==0){
                                itemView.tvFindHouseTabFilterTab.text = buildingArea.end.toString().plus("m")
                                itemView.tvFindHouseTabFilterTab.append(SpannableUtils.newBuilder("2").apply { setSuperscript(); setRelativeSize(0.8f) }.build())
                                itemView.tvFindHouseTabFilterTab.append("以下")
                            }else{
                                itemView.tvFindHouseTabFilterTab.text = buildingArea.start.toString().plus("~").plus(buildingArea.end).plus("m")
                                itemView.tvFindHouseTabFilterTab.append(SpannableUtils.newBuilder("2").apply { setSuperscript(); setRelativeSize(0.8f) }.build())
                            }
                        }
                    }
                    child.dataType == 3 ->{
                        itemView.tvFindHouseTabFilterTab.text = getPriceDisplay(child)
                    }
                    else ->{
                        // Every other dataType falls through to here and must carry a
                        // BuildingTabs, or the cast throws.
                        val filterTabs = child.data as BuildingTabs
                        itemView.tvFindHouseTabFilterTab.text = filterTabs.title
                    }
                }
                // Title-only items (type 0 or -2) skip this, so their selected state is left as it
                // was.
                if (child.type != 0 && child.type != -2) {
                    itemView.tvFindHouseTabFilterTab.isSelected = child.isSelect
                }
                itemView.llFindHouseTabFilterTab.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!AppUtils.isClickAllowed()) {
                            return
                        }
                        // position and child are captured when the row is bound, so the listener
                        // receives the values from that bind.
                        listener?.delListener(position,child)
                    }
                })
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_find_house_filter_tab
    }

    interface OnFileterDelListener {
        fun delListener(position: Int,child: HomeSlideResult)
    }

    // Builds the price chip text: total price when isSelectPrice is true, unit price otherwise.
    fun getPriceDisplay(child: HomeSlideResult): String {
        var stringBuilder = StringBuilder()
        if(child.isSelectPrice){
            stringBuilder.append("总价:")
            // A high value of exactly 3030.0 makes the label open-ended: low 200 gives
            // "总价:200万元以上". Otherwise low 0 and high 500 give "总价:0-500万元".
            if(child.progressAllHigh == 3030.0){
                stringBuilder.append("${child.progressAllLow.toInt()}万元以上")
            }else{
                if(child.progressAllLow.toInt() == 0){
                    stringBuilder.append("0-${child.progressAllHigh.toInt()}万元")
                }else{
                    stringBuilder.append("${child.progressAllLow.toInt()}-${child.progressAllHigh.toInt()}万元")
                }
            }
        }else{
            stringBuilder.append("单价:")
            // The unit price is scaled down with float math: progressLow 25000.0 gives
            // 25000*100/10000/100 = 2.5.
            var progressLow = (child.progressLow.toInt()*100f/10000/100f).toFloat()
            // A high value of exactly 151000.0 gives the open-ended form, for example
            // "单价:2.5万元以上".
            if(child.progressHigh == 151000.0){
                stringBuilder.append("${progressLow}万元以上")
            }else{
                // A low value of zero or less is written as 0.
                if(progressLow>0){
                    stringBuilder.append(progressLow)
                }else{
                    stringBuilder.append(0)
                }
                stringBuilder.append("-")
                // The high bound uses integer math before the final float division: 50000 gives
                // 5000000/10000 = 500, then 5.0. The result is "单价:2.5-5.0 万元 ", including the
                // trailing space.
                stringBuilder.append("${child.progressHigh.toInt()*100/10000/100f} 万元 ")
            }
        }
        return stringBuilder.toString()
    }
}
