/*
 * Lists cities grouped by pinyin initial and shows the initial as a section header only above the
 * first city of each group. The owner supplies cityMap, which maps each initial to the position
 * where its group starts. On each bind the holder compares that position with the row being bound.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.model.result.Building.BuildingCityChildResult
import kotlinx.android.synthetic.main.build_item_city_selection.view.*
import java.util.HashMap

class CitySelectionAdapter(context: Context?,
                           dataList: MutableList<BuildingCityChildResult>?,
                           var cityMap:HashMap<String,Int>): BaseRecycleAdapter<BuildingCityChildResult>(context, dataList) {

    inner class CitySelectionHolder(itemView: View):BaseRecycleViewHolder<BuildingCityChildResult>(itemView){
        override fun upData(position: Int, child: BuildingCityChildResult) {
            itemView.tvCitySelectionCityName.setText(child.title)
            var get = cityMap.get(child.pinyinInitial)
            // Example: with cityMap["B"] = 3, row 3 with initial B shows the header "B", while row
            // 4 with initial B hides it. The GONE branch is needed because a recycled row could
            // otherwise still show an old header.
            if (get != null && get == position){
                itemView.tvCitySelectionTitle.visibility = View.VISIBLE
                itemView.tvCitySelectionTitle.setText(child.pinyinInitial)
            }else{
                itemView.tvCitySelectionTitle.visibility = View.GONE
            }
        }
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BuildingCityChildResult> {
        return CitySelectionHolder(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.build_item_city_selection
    }

}
