/*
 * Binds building annex items into a RecyclerView. The image and badge for each item depend on its
 * type code. Type 1 shows the VR image from the shared details result, type 0 shows the annex's
 * small image, and any other type shows the album cover with a photo count. A single item gets a
 * left margin that is removed again when there are several.
 */
package com.renbevo.houseclient_product.adapter.building

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.Annex
import com.renbevo.houseclient_product.model.result.Building.BuildingDetailsResult
import kotlinx.android.synthetic.main.adapter_item_building_detail.view.*

class BuildDetailAdapter(
    context: Context?,
    dataList: List<Annex>?
) : BaseRecycleAdapter<Annex>(context, dataList) {
    // This is shared by all rows; it must be non-null before any item whose type is neither 0 nor
    // 1 is bound.
    var mBuildingDetailsResult: BuildingDetailsResult? = null

    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_building_detail
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<Annex> {
        return object : BaseRecycleViewHolder<Annex>(view) {
            @SuppressLint("SetTextI18n")
            override fun upData(position: Int, child: Annex) {
                // 只有一项时左侧留出间距
                val params = view.layoutParams as RecyclerView.LayoutParams
                // Holders are recycled, so the margin is both added (13.5dp for a lone item) and
                // reset to 0. layoutParams is reassigned only when the value actually changes.
                if (itemCount == 1) {
                    if (params.leftMargin == 0) {
                        params.leftMargin = DimenUtils.dp2pxAuto(context!!, 13.5f)
                        view.layoutParams = params
                    }
                } else {
                    if (params.leftMargin != 0) {
                        params.leftMargin = 0
                        view.layoutParams = params
                    }
                }

                // A null type falls through to the album branch, just like any code other than 0
                // or 1.
                if (child.type != null && child.type == 1) {
                    val url = mBuildingDetailsResult?.getVRImageUrl()
                    ImageLoader2.loadImage(url, view.my_image_view)
                    itemView.ivBuildingBannerTip.visibility = View.VISIBLE
                    itemView.ivBuildingPhotoTip.visibility = View.GONE
                    itemView.ivBuildingBannerTip.setImageResource(R.mipmap.icon_full)
                } else if (child.type != null && child.type == 0) {
                    ImageLoader2.loadImage(child.smallAnnexPath, view.my_image_view)
                    itemView.ivBuildingBannerTip.visibility = View.VISIBLE
                    itemView.ivBuildingPhotoTip.visibility = View.GONE
                    itemView.ivBuildingBannerTip.setImageResource(R.mipmap.video_pic)
                } else {
                    ImageLoader2.loadImage(
                        mBuildingDetailsResult?.albumCoverPicture,
                        view.my_image_view
                    )
                    itemView.ivBuildingBannerTip.visibility = View.GONE
                    itemView.ivBuildingPhotoTip.visibility = View.VISIBLE
                    // The photo tip text is the album size; for example, 12 images show "12".
                    if (mBuildingDetailsResult!!.imageList != null && mBuildingDetailsResult!!.imageList!!.size > 0) {
                        itemView.ivBuildingPhotoTip.text =
                            mBuildingDetailsResult!!.imageList!!.size.toString()
                        itemView.ivBuildingPhotoTip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
