/*
 * Lists map points of interest as rows showing name, distance from a reference point and a
 * position letter, plus either the plain address or a set of tag views. BaseRecycleAdapter
 * inflates getLayoutRes for each row and binds it through the holder from createViewHolder, whose
 * upData fills the row. The reference point must be supplied through latLng, or through lat and
 * lng, before the first row binds. type picks the address style, and count marks one row as
 * selected.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.view.View
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import kotlinx.android.synthetic.main.item_surround.view.*

class SurroundAdapter(context: Context, data: List<out PoiInfo>?, var type: Int? = 0, var count: Int? = -1)
    : BaseRecycleAdapter<PoiInfo>(context, data) {
    var lat: Double? = null
    var lng: Double? = null
    // Cached reference point; if it is null at binding, getDistance builds it once from lat and
    // lng, and later changes to lat or lng are ignored while it is set.
    var latLng: LatLng? = null

    override fun getLayoutRes(): Int {
        return R.layout.item_surround
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<PoiInfo> {
        return object : BaseRecycleViewHolder<PoiInfo>(view) {
            override fun upData(position: Int, child: PoiInfo) {
                itemView.tvItemSurroundName.text = child.name
                itemView.tvItemSurroundDistance.text = getDistance(child.location)
                // type 0, the default, shows the address text; any other value, including null,
                // shows it as tags.
                if (type != 0) {
                    itemView.tvItemSurroundAddress.text = ""
                    itemView.tvItemSurroundAddress.visibility = View.GONE
                    itemView.flItemSurroundTab.visibility = View.VISIBLE
                    itemView.flItemSurroundTab.removeAllViews()
                    val address = child.address
                    // Each piece between semicolons becomes one tag, so "a;b" gives two tags and
                    // an empty address gives one empty tag.
                    val tagList = address.split(";")
                    // Old tags are cleared before adding, so a recycled row never keeps the
                    // previous item's tags.
                    itemView.flItemSurroundTab.removeAllViews()
                    for (i in 0 until tagList.size) {
                        itemView.flItemSurroundTab.addView(createTagView(tagList[i]))
                    }
                } else {
                    itemView.tvItemSurroundAddress.text = child.address
                    itemView.tvItemSurroundAddress.visibility = View.VISIBLE
                    itemView.flItemSurroundTab.visibility = View.GONE
                }

                // With the default count of -1 no position matches, so no row is selected.
                itemView.tvItemSurroundPosition.isSelected = count != null && position == count
                itemView.tvItemSurroundPosition.text = getTabPosition(position)
            }
        }
    }

    fun createTagView(name: String): View {
        val inflate = inflater!!.inflate(R.layout.item_surround_tag, null)
        val tv = inflate.findViewById<TextView>(R.id.tvSurrountTagName)
        tv.text = name
        return inflate
    }

    fun getTabPosition(position: Int): String {
        // Adds 65 to the position's character code, so consecutive rows get consecutive
        // characters.
        return (position + 65).toChar().toString()
    }


    /**
     * 具体的距离
     */
    fun getDistance(otherLatlng: LatLng): String {
        if (latLng == null) latLng = LatLng(lat!!, lng!!)
        var distance = DistanceUtil.getDistance(latLng, otherLatlng)
        // Only values strictly above 1000 switch to km: 1500 gives "1.50km", while 1000 stays
        // "1000.00m".
        if (distance > 1000)
            return String.format("%.2f", distance / 1000) + "km"
        return String.format("%.2f", distance) + "m"
    }

}
