/*
 * Renders the buildings of a theme list in two row shapes, chosen by Building.type. Type 0 shows a
 * card with an image, the alias and the area and street, and a tap opens the building details. Any
 * other type shows a single text row holding buildingAlias.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.result.Building.Building
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import kotlinx.android.synthetic.main.item_find_theme.view.*

/**
 * @Description 找房
 */
class FindThemeAdapter(layoutResId: Int, data: MutableList<Building>
): BaseQuickAdapter<Building, BaseViewHolder>(layoutResId, data) {

    var imageUrl: String? = ""

    override fun convert(holder: BaseViewHolder, item: Building) {
        // 加载主题图片
        if (item.type == 0) {
            // Both views are set in each branch because BaseQuickAdapter reuses holders, so a row
            // may arrive still showing the other shape.
            holder.itemView.cvItemFindThemeItem.visibility = View.VISIBLE
            holder.itemView.rlItemFindThemeDes.visibility = View.GONE
            ImageLoader2.load(item.annexPath,holder.getView<ImageView>(R.id.ivItemFindThemeImage))
            holder.itemView.tvItemFindThemeName.text = item.buildingAlias
            holder.itemView.tvItemFindThemeAddress.text = "${item.areaName} ${item.streetName}"
            holder.itemView.ivItemFindThemeIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!AppUtils.isClickAllowed()) {
                        return
                    }
                    // The tap is recorded through StatEvents before navigating.
                    StatEvents.recordEvent("10066", "主题列表页楼盘入口")
                    // 跳转楼盘详情
                    var intent = Intent(mContext, BuildingDetailsActivity::class.java)
                    // The detail screen receives the building under the "buildingId" extra and is
                    // started from mContext, the adapter's context.
                    intent.putExtra("buildingId", item.buildingId)
                    mContext.startActivity(intent)
                }

            })
        } else {
            holder.itemView.rlItemFindThemeDes.visibility = View.VISIBLE
            holder.itemView.cvItemFindThemeItem.visibility = View.GONE
            holder.itemView.tvItemFindThemeDes.text = item.buildingAlias
        }
    }
}
