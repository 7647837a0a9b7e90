/*
 * Binds building search results to rows, showing each building's alias with every occurrence of
 * the current search text drawn in an accent color, and the area and street names after it. The
 * owner sets search before the list is refreshed, and upData reads it on each bind. When search is
 * non-empty, upData clears the name view and lets setDisplayStr rebuild the text piece by piece.
 * setDisplayStr appends the plain text up to a match, then a colored copy of search, then recurses
 * on whatever follows.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.SpannableUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import kotlinx.android.synthetic.main.build_item_search_building.view.*

class BuildSearchBuildingAdapter(context: Context?, dataList: MutableList<SearchBuildingChildResult>?) : BaseRecycleAdapter<SearchBuildingChildResult>(context, dataList) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<SearchBuildingChildResult> {
        return object :BaseRecycleViewHolder<SearchBuildingChildResult>(view){
            override fun upData(position: Int, child: SearchBuildingChildResult) {
                if (StringFormatUtils.isEmpty(search)){
                    itemView.tvBuildingSearchBuildingName.setText(child.buildingAlias)
                }else{
                    if (StringFormatUtils.isEmpty(child.buildingAlias)){
                        itemView.tvBuildingSearchBuildingName.setText(child.buildingAlias)
                    }else{
                        // The name is cleared first because setDisplayStr only appends; a recycled
                        // view would otherwise keep the previous row's text in front.
                        itemView.tvBuildingSearchBuildingName.setText("")
                        setDisplayStr(itemView.tvBuildingSearchBuildingName,child.buildingAlias)
                    }
                }
                itemView.tvBuildingSearchBuildingAddress.setText(child.areaName)
                itemView.tvBuildingSearchBuildingAddress.append(" ")
                itemView.tvBuildingSearchBuildingAddress.append(child.streetName)
            }
        }
    }
    /**
     * 截取高亮的文字
     */
    fun setDisplayStr(tvName: TextView, name: String) {
        if (name.length == 0) {
            return
        }
        // Matching is case-sensitive, so the colored copy of search equals the matched text.
        // Example: name "xAbyAb" with search "Ab" gives i = 1, so "x" is appended, then a colored
        // "Ab", then the method recurses on "yAb". There i = 1 again, "y" and a colored "Ab" are
        // appended, and because 1 + 2 equals 3 the recursion stops.
        val i = name.indexOf(search,0,false)
        //当前字符串已经不包含搜索的字符串了
        if (i == -1) {
            tvName.append(name)
        }else{
            val substring = name.substring(0,i)
            tvName.append(substring)
            //然后输入搜索的字符串
            val build = SpannableUtils.newBuilder(search).setForegroundColor(ContextCompat.getColor(context!!,R.color.color_FF6633)).build()
            tvName.append(build)
            //然后截取后面的字符串
            if (i + search.length < name.length) {
                val substring1 = name.substring(i + search.length)
                setDisplayStr(tvName, substring1)
            }
        }
    }

    // Empty means no highlighting, and upData then shows the alias as it is.
    var search = ""

    override fun getLayoutRes(): Int {
        return R.layout.build_item_search_building
    }

}
