/*
 * Shows a building's photo gallery as one list with two kinds of rows: title rows, which show the
 * entry's annexPath as text, and image rows, which load annexPath as a picture. getItemViewType
 * chooses the kind for each entry, and onCreateViewHolder inflates the matching layout and holder.
 * Image rows pass their clicks on to the adapter's own listener.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.Annex
import kotlinx.android.synthetic.main.build_item_building_photo.view.*
import kotlinx.android.synthetic.main.build_item_building_photo_other.view.*

/**
 * 楼盘查看图库
 */
class BuildingPhotoAdapter(context: Context?, dataList: MutableList<Annex>?) : BaseRecycleAdapter<Annex>(context, dataList) {
    // Type 0 marks a title row; its private setter means only this class can change the value.
    var ITEM_TYPE_TITLE = 0
        private set
    val ITEM_TYPE_IMG = 1


    override fun createViewHolder(view: View): BaseRecycleViewHolder<Annex> {
        return object :BaseRecycleViewHolder<Annex>(view){
            override fun upData(position: Int, child: Annex) {
                itemView.tvBuildingPhotoItemTitle.setText(child.annexPath)
            }
        }
    }

    fun createOtherViewHolder(view: View): BaseRecycleViewHolder<Annex> {
        return object :BaseRecycleViewHolder<Annex>(view){
            override fun upData(position: Int, child: Annex) {
                val url = child.annexPath
                val ivBuildingPhotoItemIcon = itemView.ivBuildingPhotoItemIcon
                //获取列表图库高度
                val imgWidth = DimenUtils.dp2pxAuto(context!!,105f)
                val imgHight = DimenUtils.dp2pxAuto(context!!,79f)
                ImageLoader2.loadImage(url,ivBuildingPhotoItemIcon,imgWidth,imgHight)

                //传递点击事件
                mOnItemClickListener = object :BaseRecycleViewHolder.OnItemClickListener{
                    override fun onItemClick(view: View, position: Int) {
                        this@BuildingPhotoAdapter.mOnItemClickListener?.onItemClick(view,position)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only imageType 1 gives an image row; every other value gives a title row.
        return if (dataList!![position].imageType == 1) ITEM_TYPE_IMG else ITEM_TYPE_TITLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<Annex> {
        // Title rows go through the base creation path, while image rows are inflated here from
        // getOtherLayoutRes without a parent view.
        return if (viewType == ITEM_TYPE_TITLE){
            super.onCreateViewHolder(parent, viewType)
        }else{
            val view = inflater!!.inflate(getOtherLayoutRes(), null)
            createOtherViewHolder(view)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.build_item_building_photo
    }

    fun getOtherLayoutRes(): Int {
        return R.layout.build_item_building_photo_other
    }

}
