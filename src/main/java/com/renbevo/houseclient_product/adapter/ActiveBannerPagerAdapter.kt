/*
 * Shows a banner carousel of activity cards in a ViewPager. Each card has a rounded cover image, a
 * title and a start date. Each page inflates its own card and binds the item at the wrapped
 * position. Two badges depend on how the current time relates to the item's registration window
 * and its broadcast window. A tapped card hands its item to the click callback.
 */
package com.renbevo.houseclient_product.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.RoundedGlideOptions
import com.renbevo.houseclient_product.model.MainBean

class ActiveBannerPagerAdapter(
    private val context: Context,
    private val list: List<MainBean.HomeColumn.Mapping>,
    private val onItemClick: (MainBean.HomeColumn.Mapping) -> Unit
) :
    PagerAdapter() {

    private val layoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the root view that instantiateItem added and returned, so removing it
        // undoes that add.
        container.removeView(`object` as View)
    }

    // 多于一项时循环滚动
    override fun getCount(): Int {
        // More than one item reports Integer.MAX_VALUE pages so the banner keeps
        // scrolling; positions are wrapped with modulo below.
        return if (list.size > 1) {
            Integer.MAX_VALUE
        } else {
            list.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The card is inflated without a parent and attached to the container only at the end of
        // this method.
        val root = layoutInflater.inflate(R.layout.item_active_viewpage, null)

        val size = list.size
        // With no items there is nothing to bind, and position % 0 would throw, so a blank card is
        // added instead.
        if (size == 0) {
            container.addView(root)
            return root
        }

        // With 3 items, page 7 maps to item 1, so the huge page count cycles through the list.
        val realPosition = position % size
        val item = list[realPosition]

        val cover = item.cover
        Glide.with(context)
            .load(cover)
            .apply(
                RoundedGlideOptions
                    .createRoundedOptions(context, 4)
            )
            .into(root.findViewById<ImageView>(R.id.aiv))

        val tvEnroll = root.findViewById<ImageView>(R.id.tv_enroll)
        val tvListen = root.findViewById<ImageView>(R.id.tv_listen)
        val tvListenOff = root.findViewById<ImageView>(R.id.tv_listen_off)
        val tvName = root.findViewById<TextView>(R.id.tv_name)
        val tvDate = root.findViewById<TextView>(R.id.tv_date)

        //　报名
        val millisNow = System.currentTimeMillis()
        val regStartDt = AppUtils.parseDateToMillis(item.regStartDt)
        val regEndDt = AppUtils.parseDateToMillis(item.regEndDt)
        // The enroll badge is visible only when now lies inside the registration window, ends
        // included, and needEnroll is 1; otherwise it is hidden.
        if (regStartDt > millisNow || regEndDt < millisNow) {
            tvEnroll.visibility = View.GONE
        } else {
            if (item.needEnroll == 1) {
                tvEnroll.visibility = View.VISIBLE
            } else {
                tvEnroll.visibility = View.GONE
            }
        }

        // 直播中 / 回看
        val startDt = AppUtils.parseDateToMillis(item.startDt)
        val endDt = AppUtils.parseDateToMillis(item.endDt)
        // Before the start or after the end, the off badge shows; only inside the window does the
        // live badge show.
        if (startDt > millisNow || endDt < millisNow) {
            tvListen.visibility = View.GONE
            tvListenOff.visibility = View.VISIBLE
        } else {
            tvListen.visibility = View.VISIBLE
            tvListenOff.visibility = View.GONE
        }

        // 活动名称
        val title = item.title
        tvName.text = title

        // 开播时间 yyyy.MM.dd
        val startDtTime = item.startDt
        tvDate.text = "开播时间：${AppUtils.formatDate(startDtTime, "yyyy.MM.dd")}"

        root.setOnClickListener {
            // The click wraps the captured page position again with the list size in effect at
            // click time.
            onItemClick(list[position % list.size])
        }

        container.addView(root)
        return root
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the root view itself, so identity is the match test.
        return view === `object`
    }
}
