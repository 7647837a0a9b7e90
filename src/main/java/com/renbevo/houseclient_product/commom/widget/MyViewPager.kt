package com.renbevo.houseclient_product.commom.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * ViewPager whose page-change duration depends on how many pages a jump covers.
 */
class MyViewPager : ViewPager {

    private lateinit var scroller: PagerScroller

    /**
     * 可以调整viewpager轮播的滑动一个item的时间
     */
    private var scrollDuration = 800
    private var infiniteBanner = false

    constructor(context: Context) : super(context) { injectScroller(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        injectScroller(context)
        setPageTransformer(false, MyPageTransformer())
    }

    /**
     * 改变viewpager scroller的mScroller参数
     * 以达到我们控制viewpager滑动的时间
     */
    private fun injectScroller(context: Context) {
        try {
            // Replacing the private scroller lets PagerScroller set the duration of smooth
            // scrolls.
            val sField = ViewPager::class.java.getDeclaredField("mScroller")
            sField.isAccessible = true
            scroller = PagerScroller(context)
            sField.set(this, scroller)
        } catch (e: Exception) {
            // 反射失败时保留 ViewPager 默认的 Scroller
        }
    }


    /**
     * 设置子项
     * @param item          子项索引
     */
    override fun setCurrentItem(item: Int) {
        // The single-argument form always requests a smooth scroll, so it goes through the
        // duration rules below.
        setCurrentItem(item, true)
    }

    /**
     * 设置广告滚动
     * @param scrollTime    广告滚动的时间
     * @param isInfiniteBanner 是否无限滚动
     */
    fun setScrollDuration(scrollTime: Int,isInfiniteBanner: Boolean){
        this.scrollDuration = scrollTime
        this.infiniteBanner = isInfiniteBanner
    }

    /**
     * 设置子项，同时设定是否流畅的移动到这个子项的屏幕
     * @param item          子项索引
     * @param smoothScroll  是否流畅移动
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (!infiniteBanner){ //有限循环滚动
            // With scrollDuration 800: a move of one page takes 800ms, and a move of two or three
            // pages takes 800 * distance / 2, so three pages take 1200ms. A distance of 0 skips
            // the call.
            val disPos = Math.abs(currentItem - item)
            if (disPos > 3){
                // Jumps of more than three pages snap instantly. The duration is then set back to
                // scrollDuration for the next scroll.
                scroller.setDuration(0)
                super.setCurrentItem(item, smoothScroll)
                scroller.setDuration(scrollDuration)
            }else if (disPos > 1)
            {
                scroller.setDuration(scrollDuration * disPos / 2)
                super.setCurrentItem(item, smoothScroll)
            }else if (disPos == 1)
            {
                scroller.setDuration(scrollDuration)
                super.setCurrentItem(item, smoothScroll)
            }
        }else{ //无限循环滚动
            // In infinite mode every change uses the fixed duration, whatever the distance.
            scroller.setDuration(scrollDuration)
            super.setCurrentItem(item, smoothScroll)
        }

    }

}
