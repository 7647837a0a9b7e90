/*
 * Supplies tag chips for a building's tab list, choosing each chip's background by its type and
 * limiting how many chips appear once the type-2 tags begin.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.model.result.Building.BuildingTab
import kotlinx.android.synthetic.main.mine_item_mine_browse_tag.view.*

/**
 * 楼盘tab页adapter
 */
class BuildTabAdapter(context: Context, dataList: MutableList<BuildingTab>) : BaseRecycleAdapter<BuildingTab>(context, dataList) {

    /**
     * 显示第一个类型为2的标签之前的所有标签，以及从它开始的三个标签
     */
    override fun getItemCount(): Int {
        // The loop counts the tags before the first type-2 tag; if more than three tags follow
        // from there, the row count is cut to normal + 3. Example: types 0,1,1,2,2,2,2 give normal
        // 3 and size 7 > 6, so 6 rows show. With no type-2 tag, normal equals size and the full
        // list shows; a null list falls through to the base count.
        var normal = 0
        dataList?.let {
            for (tab in it) {
                if (tab.type == 2){
                    break
                }
                normal++
            }
            if (it.size > normal + 3){
                return normal + 3
            }else{
                return super.getItemCount()
            }
        }
        return super.getItemCount()
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BuildingTab> {
        return object : BaseRecycleViewHolder<BuildingTab>(view){
            override fun upData(position: Int, child: BuildingTab) {
                itemView.tvMineBrowseTag.setText(child.name)
                // Types other than 0, 1 and 2 keep whatever background the layout or an earlier
                // bind left on the recycled view.
                when(child.type){
                    0  -> itemView.tvMineBrowseTag.setBackgroundResource(R.drawable.shape_tag_building_property_type)
                    1  -> itemView.tvMineBrowseTag.setBackgroundResource(R.drawable.shape_tag_building_sales_status)
                    2  -> itemView.tvMineBrowseTag.setBackgroundResource(R.drawable.shape_tag_building_red)
                    else ->{}
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_item_mine_browse_tag
    }

}
