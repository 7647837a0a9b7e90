/*
 * Pages through a list of image URLs. Each page loads one image with a fallback picture while
 * loading and on error. Tapping the page background or the image reports the page index.
 */
package com.renbevo.houseclient_product.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renbevo.houseclient_product.R

class PptBitPicAdapter(
    val context: Context,
    val itemList: List<String>,
    private val onItemClick: (Int) -> Unit
) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
        container.removeView(ob as View)
    }

    override fun getCount(): Int = itemList.size

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_item_bit_pic, null)
        // The same default picture serves as both placeholder and error image.
        Glide.with(context).load(itemList[position])
            .apply(RequestOptions().placeholder(R.mipmap.icon_ppt_defalut).error(R.mipmap.icon_ppt_defalut))
            .into(view.findViewById<ImageView>(R.id.iv_pic))
        // The background and the image both report the same position, so a tap anywhere on the
        // page counts.
        view.findViewById<RelativeLayout>(R.id.rl_bg).setOnClickListener {
            onItemClick(position)
        }
        view.findViewById<ImageView>(R.id.iv_pic).setOnClickListener {
            onItemClick(position)
        }
        container.addView(view)
        return view
    }

    /**
     * Each page object is the view that instantiateItem returned.
     */
    override fun isViewFromObject(view: View, ob: Any): Boolean = view == ob
}
