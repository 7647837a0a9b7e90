/*
 * Shows a horizontal strip of theme cards and keeps one card highlighted. The adapter-level
 * position var holds the highlighted index, and its default of -1 matches no row. A tap reports
 * the index to OnItemClickListener, stores it, and redraws every row, so the old highlight clears
 * and the new one appears.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.Theme
import kotlinx.android.synthetic.main.item_find_tab.view.*

/**
 * @Description 找房
 */
class FindTabAdapter (context: Context, dataList: MutableList<Theme>?, var position: Int? = -1
                      , var onItemClickListener: OnItemClickListener? = null
) : BaseRecycleAdapter<Theme>(context, dataList) {
    override fun createViewHolder(view: View): BaseRecycleViewHolder<Theme> {
        return object : BaseRecycleViewHolder<Theme>(view) {
            override fun upData(position: Int, child: Theme) {
                // The left margin is reset on each bind because recycled views keep their old
                // params; only the first card gets the dimen_22 inset.
                var layoutParams = itemView.flItemFindTabIcon.layoutParams as LinearLayout.LayoutParams
                //设置marginLeft
                if (position == 0) {
                    layoutParams.leftMargin = context!!.resources.getDimensionPixelOffset(R.dimen.dimen_22)
                } else {
                    layoutParams.leftMargin = 0
                }
                itemView.flItemFindTabIcon.layoutParams = layoutParams
                //加载主题卡片图片
                ImageLoader2.load(child.themeCard,itemView.ivItemFindTabIcon)
                if(this@FindTabAdapter.position!=null && this@FindTabAdapter.position!! == position){
                        itemView.flItemFindTabIcon.setBackgroundResource(R.drawable.sh_find_following_click)
                }else{
                    itemView.flItemFindTabIcon.setBackgroundResource(R.drawable.sh_find_following)
                }
                itemView.ivItemFindTabIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!AppUtils.isClickAllowed()) {
                            return
                        }
                        //暴露出位置和点击事件
                        onItemClickListener?.OnItemClick(position)
                        this@FindTabAdapter.position = position
                        /** 刷新 */
                        notifyDataSetChanged()
                    }
                })
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_find_tab
    }

    //获取点击位置的监听
    interface OnItemClickListener {
        fun OnItemClick(position: Int)
    }
}
