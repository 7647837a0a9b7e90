/*
 * Shows house-type banners, each an image with the type name, and reports taps on the image to the
 * optional next callback with the row's position and item. When no callback is given, taps do
 * nothing.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.BuildingDetailsResult
import com.renbevo.houseclient_product.model.result.Building.HouseTypeChildResult
import kotlinx.android.synthetic.main.build_item_house_type.view.*

class HouseTypeAdapter(context: Context?,list:MutableList<HouseTypeChildResult>?,var next:((position:Int,child:HouseTypeChildResult)->Unit)?=null) : BaseRecycleAdapter<HouseTypeChildResult>(context,list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<HouseTypeChildResult> {
        return object : BaseRecycleViewHolder<HouseTypeChildResult>(view){
            override fun upData(position: Int, child: HouseTypeChildResult) {
                val url = "${child.getXBannerUrl()}"
                ImageLoader2.loadImage(url, itemView.ivItemHouseTypeBannerIcon)
                itemView.tvItemHouseTypeBannerName.setText(child.houseType)
                // A new listener is set on every bind, so the captured position and child match
                // the most recent bind of this view.
                itemView.ivItemHouseTypeBannerIcon.setOnClickListener {
                    // Taps are ignored whenever AppUtils.isClickAllowed returns false, before the
                    // callback is reached.
                    if (!AppUtils.isClickAllowed()){
                        return@setOnClickListener
                    }
                    next?.invoke(position,child)
                }
            }
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.build_item_house_type
    }

    var mBuildingDetailsResult: BuildingDetailsResult? = null
}
