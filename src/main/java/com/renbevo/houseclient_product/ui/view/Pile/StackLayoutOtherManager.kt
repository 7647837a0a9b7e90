/*
 * Lays RecyclerView items out as one horizontal row of overlapping cards driven by a single
 * scrollOffset, which scrollHorizontallyBy and the settle animator both change before each
 * re-layout. Each pass of fillLayout clamps that offset, finds the first visible item from it,
 * positions cards one stride apart, and scales and stacks them by distance from a fixed center
 * point. With snapping enabled, going idle after a scroll animates scrollOffset to the nearest
 * whole item with a ValueAnimator, requesting a layout on every frame. During the first two
 * layouts the offset is reset to the middle item and the card geometry is reported through
 * onCardsChanged.
 */
package com.renbevo.houseclient_product.ui.view.Pile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.LinearInterpolator
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.CardXYBean
import kotlin.math.abs
import kotlin.math.floor

/**
 * 重叠型横向LayoutManager，支持磁性吸附
 */
class StackLayoutOtherManager() :
    RecyclerView.LayoutManager() {
    /**
     * 吸附动画结束回调
     */
    interface AnimationEndCallback {
        /**
         * 动画结束回调
         */
        fun onFinished()
    }

    /**
     * 动画结束监听回调
     */
    class AnimationEndListener(private val mCallback: AnimationEndCallback?) :
        AnimatorListenerAdapter() {
        /**
         * Forwards the end of a settle animation to the optional callback; with a null callback
         * nothing happens.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (mCallback != null) {
                mCallback.onFinished()
            }
        }

    }

    //item间距
    private var gap = 0f

    //是否支持磁性吸附
    private var snapEnabled = false

    //最大的缩放比例
    private var maxScale = 1.1f

    //最小的缩放比例
    private var minScale = 1f

    //整体偏移量
    private var scrollOffset: Long = 0

    //第一个可见的View的位置;
    private var firstVisiblePos = 0

    //最后一个可见的View的位置;
    private var lastVisiblePos = 0

    //第一个View所在位置的偏移量
    private var basePadding = 0f

    //一个View的宽度
    private var childWidth = 0

    //第一个View偏移basePadding的实际宽度
    private var firstStop = 0f

    //一个View及其间距的总宽度
    private var stride = 0f
    /**
     * Extra space kept between the cards' bottom edge and the bottom padding.
     */
    private var bottomPadding = 0
    //初始布局次数,用于初始化偏移量
    private var initLayoutCount = 0
    /**
     * The running snap animation, kept so a new drag or a new snap can cancel it.
     */
    private var settleAnimator: ValueAnimator? = null
    //卡片重叠信息
    private var cards = ArrayList<CardXYBean>()

    /**
     * 结束滚动的条目位置-外部回调监听
     */
    private lateinit var onPositionSettled :(Int)->Unit

    /**
     * 项目条目改变后的信息回调
     */
    private lateinit var onCardsChanged:(ArrayList<CardXYBean>)->Unit

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State
    ) {
        // With no items there is nothing to place, so every attached view is recycled.
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler!!)
            return
        }

        //初始化偏移量
        if (initLayoutCount < 2) {
            // childWidth is still 0 on the first pass, so the second pass sets the real middle
            // offset: with 5 items, childWidth 200, gap 0 and basePadding 0 it becomes 5/2 * 200 =
            // 400.
            initLayoutCount++
            scrollOffset = basePadding
                .toLong() + (itemCount / 2 * (childWidth + gap)).toLong()
        }
        // Marks stride as unknown so fillLayout measures one view again and refreshes childWidth.
        stride = (-1).toFloat()
        detachAndScrapAttachedViews(recycler!!)
        fillAndRecycle(recycler, state, 0)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            // On idle the nearest item is chosen, the animation starts, and the position is
            // reported right away rather than when the animation ends.
            RecyclerView.SCROLL_STATE_IDLE -> if (snapEnabled) {
                val targetPos = getSnapPosition()
                animateToPosition(targetPos, null)
                onPositionSettled(targetPos)
            }
            RecyclerView.SCROLL_STATE_DRAGGING ->                 //拖动开始
                cancelSettle()
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (dx == 0 || childCount == 0) {
            return 0
        }
        if (abs(dx / 1f) < 1e-8f) {
            return 0
        }
        val willScroll = dx
        // The offset moves first; fillLayout may clamp it back and return 0, which tells
        // RecyclerView the edge was reached.
        scrollOffset += dx.toLong()
        return fillAndRecycle(recycler, state, willScroll)
    }

    private fun fillAndRecycle(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?,
        delta: Int
    ): Int {
        val travel = fillLayout(recycler, state, delta)
        // Views that fillLayout scrapped but did not re-add are removed after layout.
        recycleScrap(delta, recycler!!)
        return travel
    }

    private fun maxScrollOffset(): Float {
        return if (childWidth == 0 || itemCount == 0) {
            // Offset at which the last item reaches the first item's slot: 5 items of width 200
            // with gap 0 give 800.
            0f
        }else{
            ((childWidth + gap) * (itemCount - 1)).toFloat()
        }
    }

    //第一个View未越过firstStop时的起始左边距
    private fun leadingOffset(): Float {
        return basePadding
    }

    private fun fillLayout(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?,
        delta: Int
    ): Int {
        //向右刷新(手指向右滑动)
        var delt = delta
        // Each bound is checked only when moving toward it, so the offset stays within 0 to
        // maxScrollOffset while scrolling.
        if (delt < 0) {
            //这两个if屏蔽滑动越过首尾两端
            if (scrollOffset < 0) {
                scrollOffset = 0
                delt = 0
            }
        }
        //向左刷新
        if (delt > 0) {
            if (scrollOffset >= maxScrollOffset()) {
                scrollOffset = maxScrollOffset().toLong()
                delt = 0
            }
        }
        LogUtils.logWarn("123", "mFirstVisiPos = $firstVisiblePos")
        // Keeps the position used for measuring within range after the data shrinks.
        if (firstVisiblePos >= itemCount) {
            firstVisiblePos = itemCount / 2
            LogUtils.logWarn("123", "itemCount = " + itemCount / 2)
        }
        detachAndScrapAttachedViews(recycler!!)
        cards.clear()
        var anchorPos = -1
        var anchorView: View? = null
        //利用自动计算，可以根据条目的不同，自动适配宽度~
        if (stride == (-1).toFloat()) {
            anchorPos = firstVisiblePos
            anchorView = recycler.getViewForPosition(anchorPos)
            measureChildWithMargins(anchorView, 0, 0)
            childWidth = getWidthWithMargins(anchorView!!)
        }
        //下面是计算的精髓
        firstStop = basePadding + childWidth
        //计算每次滑过的是几个view
        var firstVisiOffset: Float
        val passed: Float
        // Past firstStop every item is one childWidth + gap apart; the first item's slot is
        // firstStop wide. Example with basePadding 0, childWidth 200 and gap 0: offset 450 gives
        // firstVisiblePos floor(250/200)+1 = 2, passed 250 and a shift of 50, so that card's left
        // is -50.
        if (scrollOffset >= firstStop) {
            firstVisiOffset = gap
            stride = childWidth + gap
            firstVisiblePos = floor((abs(scrollOffset - firstStop) / stride).toDouble()).toInt() + 1
            passed = abs(scrollOffset - firstStop)
        } else {
            firstVisiblePos = 0
            firstVisiOffset = leadingOffset()
            stride = firstStop
            passed = abs(scrollOffset).toFloat()
        }
        // fraction times stride is just passed % stride, the part of a stride already scrolled.
        val fraction = passed % stride / (stride * 1f) //位移的短的那一部分
        lastVisiblePos = itemCount - 1
        val offset = stride * fraction //往左偏移的距离
        var i = firstVisiblePos
        if (i <= lastVisiblePos) {
            var isStart = false
            while (true) {
                var view: View?
                if (i == anchorPos && anchorView != null) {
                    //此时已经measured了
                    view = anchorView
                } else {
                    view = recycler.getViewForPosition(i)
                }

                // Items up to floor(scrollOffset / (childWidth + gap)) are appended, with each one
                // on top of the last, and later items are inserted at the bottom, so that item is
                // topmost and cards drop back on both sides.
                if (i <= (abs(scrollOffset) / (childWidth + gap)).toInt()){
                    addView(view)
                }else{
                    //调换item进入的位置，在X坐标右偏移端的view会覆盖左侧view
                    addView(view, 0)
                }
                measureChildWithMargins(view, 0, 0)
                // Only the first card is shifted left by the partial stride; the rest follow one
                // stride apart.
                if (!isStart) {
                    firstVisiOffset -= offset
                    isStart = true
                }
                val l = firstVisiOffset.toInt()
                // Cards are aligned to the bottom of the parent.
                val t = height - paddingBottom - getHeightWithMargins(view!!) - bottomPadding
                val r = l + getWidthWithMargins(view)
                val b = t + getHeightWithMargins(view)
                val preScale: Float
                val center = (r + l) / 2 //布局条目中心点
                // The reference point is half a card past basePadding. With basePadding 0 and
                // width 200 it is 100: a card centered at 50 gets preScale 0.5 and scale 1.05,
                // while one centered at 300 gets 0.9, which is raised to minScale.
                val screenCenter = basePadding + (r - l) / 2 //屏幕中心点
                preScale =
                    if (center <= screenCenter) (screenCenter - center) / (screenCenter * 1f) else (center - screenCenter) / (screenCenter * 1f)
                var scale = maxScale - preScale * 0.1f
                if (scale < minScale) {
                    scale = minScale
                }
                if (scale > maxScale) {
                    scale = maxScale
                }
                view.scaleX = scale
                view.scaleY = scale
                layoutDecoratedWithMargins(view, l, t, r, b)
                firstVisiOffset += childWidth + gap
                val bean = CardXYBean()
                // x reflects the layout just applied, and width and height are the scaled size.
                bean.X = view.x.toInt()
                bean.Y = view.y.toInt()
                bean.width = (view.width * view.scaleX).toInt()
                bean.height = (view.height * view.scaleY).toInt()
                bean.alpha = view.alpha
                cards.add(bean)
                // Stops once the next card would start more than a card and a gap past the right
                // edge, and records that as the last visible item.
                if (firstVisiOffset > width + childWidth + gap + paddingRight) {
                    lastVisiblePos = i
                    break
                }
                if (i == lastVisiblePos) {
                    break
                }
                i++
            }
        }
        //初始布局阶段回调卡片信息
        if (initLayoutCount < 2 && ::onCardsChanged.isInitialized) {
            onCardsChanged(cards)
        }
        return delt
    }

    private fun recycleScrap(delt: Int, recycler: RecyclerView.Recycler) {
        val scraps = recycler.scrapList
        val count = scraps.size
        var holder: RecyclerView.ViewHolder
        for (j in 0 until count) {
            // Each removal takes the holder out of the scrap list, so index 0 is read every time
            // for the original count.
            holder = scraps[0]
            removeAndRecycleView(holder.itemView, recycler)
        }
    }

    fun getWidthWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
    }

    fun getHeightWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
    }

    fun animateToPosition(
        targetPosition: Int,
        callback: AnimationEndCallback ?
    ) {

        // Positions outside 0 until itemCount are ignored without starting an animation.
        if(targetPosition <= -1 || targetPosition >= itemCount){
            return
        }
        animateScrollTo(targetPosition, callback)
    }

    //当前第一张view应该滑过的距离
    private fun getPositionOffset(targetPosition: Int): Float {
        // Distance still to scroll: target 3 with stride 200 at offset 550 gives 50; negative
        // values scroll back.
        return targetPosition * (childWidth + gap) - abs(scrollOffset)
    }

    private fun animateScrollTo(targetPos: Int, callback: AnimationEndCallback?) {
        cancelSettle()
        val offset = getPositionOffset(targetPos)
        val absOffset = abs(offset)
        val scrollCard = absOffset / (childWidth + gap)
        // Offsets up to one stride, and any backward offset, use 100 + 200 ms per card (50 gives
        // 150 ms); longer forward ones use 300 ms per card.
        val duration = (if (offset <= childWidth + gap) {
            100L + 200L * scrollCard
        } else {
            300L * scrollCard
        }).toLong()
        settleAnimator = ValueAnimator.ofFloat(0f,offset)
        settleAnimator!!.duration = duration
        settleAnimator!!.interpolator  = LinearInterpolator()
        // The animated value is added to the offset at the start rather than the current offset,
        // so each frame sets an absolute position.
        val startOffset = scrollOffset.toFloat()
        settleAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override  fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Float
                scrollOffset = (startOffset + value).toLong()
                // The new offset takes effect through onLayoutChildren, which lays the cards out
                // again.
                requestLayout()
            }
        })
        settleAnimator!!.addListener(AnimationEndListener(callback))
        settleAnimator!!.start()
    }

    fun cancelSettle(){
        settleAnimator?.let {
            // Called both on drag start and before a new snap, so only one animation drives
            // scrollOffset at a time.
            if(it.isStarted || it.isRunning){
                it.cancel()
            }
        }
    }

    fun getSnapPosition(): Int {
        // stride is -1 only until a layout pass has computed it, so no snap target exists yet.
        if (stride == (-1).toFloat() || firstVisiblePos == -1) {
            return -1
        }
        val pos = (abs(scrollOffset) / (childWidth + gap)).toInt()
        // Rounds to the nearer item: offset 550 with stride 200 gives pos 2 and remainder 150 ≥
        // 100, so 3, unless 3 is past the last item.
        if ((abs(scrollOffset) % (childWidth + gap)).toInt() >= (childWidth + gap) / 2.0f) {
            val next = pos + 1
            if (next <= itemCount - 1) {
                return next
            }
        }
        return pos
    }
}
