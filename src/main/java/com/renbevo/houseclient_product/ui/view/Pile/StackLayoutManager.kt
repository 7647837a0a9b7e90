/*
 * Lays out equal-width cards in a horizontal row driven by a single scrollOffset, scaling each
 * card by its distance from baseOffset. Drags add dx to that offset, the idle snap animates it to
 * a multiple of card width plus spacing, and jumpToPosition sets it directly. Each change ends in
 * fillLayout, which scraps every child and rebuilds the visible ones from scratch. Each fill also
 * records every placed card's position and scaled size for onCallBack, while onItemBack receives
 * the index chosen when scrolling goes idle.
 */
package com.renbevo.houseclient_product.ui.view.Pile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.LinearInterpolator

import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.CardXYBean

/**
 * onItemBack gets the settled index each time scrolling stops; onCallBack gets the card list only
 * from fills run while fewer than two layouts have happened; spacingDp is in dp.
 */
class StackLayoutManager @JvmOverloads constructor(context: Context, spacingDp: Int,
                                                   private var onItemBack: ((Int) -> Unit),
                                                   private var onCallBack: ((ArrayList<CardXYBean>) -> Unit)) : RecyclerView.LayoutManager() {

    /**
     * Card width
     */
    private var childWidth = 0

    /**
     * The offset of the first card relative to the left
     */
    private var baseOffset = 0f

    /**
     * offset
     */
    private var scrollOffset: Long = 0

    /**
     * position of top card in current screen
     */
    private var firstPosition = -1

    /**
     * Stacked accumulation offset
     */
    private var stackStart = -1f

    /**
     * card spacing
     */
    private var itemSpan = -1f

    /**
     * Animation execution
     */
    private var animator: ValueAnimator? = null

    /**
     * Card spacing
     */
    private var itemSpacing = 10f

    /**
     * Last card laid out by the latest fill; set to itemCount - 1 before each loop and lowered
     * when the row runs past the right edge.
     */
    private var lastPosition = 0

    private val snapEnabled = true

    /**
     * Counts layouts up to 2. The first two onLayoutChildren calls reset scrollOffset to 0,
     * discarding any offset set before them; onCallBack fires only while the count is 1, that is
     * the first layout and any scrolls before the second.
     */
    private var layoutPass = 0
    /**
     * Minimum scale
     */
    private var minScale = 1f

    /**
     * Maximum scale
     */
    private var maxScale = 1.1f

    /**
     * init replaces this 20 with 10 dp converted to pixels, and setBottomOffset takes raw pixels.
     */
    private var bottomOffset = 20


    /**
     * Card geometry recorded during the latest fill.
     */
    private var cards = ArrayList<CardXYBean>()

    /**
     * spacingDp passes through DimenUtils.dp2px, so itemSpacing holds the converted value, not the
     * raw argument.
     */
    init {
        itemSpacing = DimenUtils.dp2px(context,spacingDp.toFloat()).toFloat()
        bottomOffset = DimenUtils.dp2px(context,10f).toInt()

    }

    /**
     * Distance scrollOffset must still travel for this position to reach position * (childWidth +
     * itemSpacing); with 300 px cards, 20 px spacing, position 3 and scrollOffset 700 it returns
     * 260, and a negative result means moving back.
     */
    private fun getPositionOffset(position: Int): Float {
        return position * (childWidth + itemSpacing) - Math.abs(scrollOffset)
    }

    /**
     * Largest offset a forward scroll may reach, one card step per card after the first: five 300
     * px cards, 20 px spacing and baseOffset 0 give 1280. Before any card is measured it is
     * baseOffset alone.
     */
    private fun getMaxOffset(): Float {
        if (childWidth == 0 || itemCount == 0) {
            return baseOffset
        }
        return baseOffset + (childWidth + itemSpacing) * (itemCount - 1)
    }

    /**
     * Returns the accumulation offset of the first item.
     *
     * @return
     */
    private fun getBaseOffset(): Float {
        return baseOffset
    }

    /**
     * Set scrolling offset
     * The smaller the value, the more backward offset, the larger the more forward offset
     * @param scrollOffset
     */
    fun setScrollOffset(scrollOffset: Long) {
        this.scrollOffset = scrollOffset
    }

    fun setMaxScale(maxScale: Float) {
        this.maxScale = maxScale
    }

    fun setFirstPosition(firstPosition: Int) { this.firstPosition = firstPosition }

    fun getFirstPosition(): Int { return firstPosition }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Rebuilds the row with dx 0. Resetting itemSpan to -1 makes fillLayout measure a card again,
     * which happens on every layout, including each frame of the snap animation.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler!!)
            return
        }

        if (layoutPass < 2) {
            ++layoutPass
            scrollOffset = 0
        }

        itemSpan = -1f
        detachAndScrapAttachedViews(recycler!!)
        scrollAndFill(recycler, state, 0)
    }



    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            // The nearest index is animated into place and reported to onItemBack at once, before
            // the animation finishes; before any fill the index is -1, the animation is skipped,
            // and onItemBack still gets -1.
            RecyclerView.SCROLL_STATE_IDLE -> if (snapEnabled) {
                val position = getSettledPosition()
                animateToPosition(position, null)
                onItemBack(position)
            }
            // Stops a running snap so its frames do not overwrite the drag.
            RecyclerView.SCROLL_STATE_DRAGGING -> cancelAnimator()
            RecyclerView.SCROLL_STATE_SETTLING -> {
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (dx == 0 || childCount == 0) {
            return 0
        }

        if (Math.abs(dx * 1.0f / 1.0f) < 0.00000001f) {
            return 0
        }

        // The offset moves first; fillLayout then clamps it and returns dx, or 0 at an edge, as
        // the distance RecyclerView sees consumed.
        scrollOffset += dx.toLong()
        return scrollAndFill(recycler, state, dx)
    }

    /**
     * Add and layout an item and need to return the offset value
     *
     * @param recycler
     * @param state
     * @param dx
     * @return
     */
    private fun fillLayout(recycler: RecyclerView.Recycler,
                           state: RecyclerView.State?,
                           dx: Int): Int {
        var dx = dx
        // Clamps apply only in the direction of travel, so a fill with dx 0 lays out whatever
        // scrollOffset holds, including animated or jumped values.
        if (dx < 0 && scrollOffset < 0) { //scroll to start
            scrollOffset = 0
            dx = 0
        }

        if (dx > 0 && scrollOffset >= getMaxOffset()) { //scroll to end
            scrollOffset = getMaxOffset().toLong()
            dx = 0
        }
        detachAndScrapAttachedViews(recycler)
        cards = ArrayList()
        var firstView: View? = null
        var position = if (firstPosition == RecyclerView.NO_POSITION) 0 else firstPosition
        // Only the card at the previous first index is measured, and only after itemSpan was
        // reset; its width then stands for every card.
        if (itemSpan == -1f && position != RecyclerView.NO_POSITION && position < itemCount) {
            firstView = recycler.getViewForPosition(position)
            measureChildWithMargins(firstView, 0, 0)
            childWidth = getTotalWidth(firstView!!)

        }
        stackStart = baseOffset + childWidth
        // Past stackStart at least one card has fully left. With baseOffset 0, 300 px cards and 20
        // px spacing, stackStart is 300 and scrollOffset 700 gives floor(400 / 320) + 1 = 2.
        if (scrollOffset >= stackStart) {
            itemSpan = childWidth + itemSpacing
            firstPosition =
                    Math.floor((Math.abs(scrollOffset - stackStart) / itemSpan).toDouble()
                    ).toInt() + 1
        } else {
            // Before stackStart card 0 is still first and the step is stackStart itself.
            firstPosition = 0
            itemSpan = stackStart
        }
        // Share of the current step already scrolled: for 700 above, 400 % 320 = 80 and 80 / 320 =
        // 0.25, which offset turns back into 80 px.
        val frac = Math.abs(
                if (scrollOffset >= stackStart)
                    Math.abs(scrollOffset - stackStart) else
                    Math.abs(scrollOffset).toFloat()
        ) % itemSpan / (itemSpan * 1.0f)
        lastPosition = itemCount - 1
        // Once stacked, layout starts from the card spacing instead of the base offset
        var startOffset = if (scrollOffset >= stackStart) itemSpacing else getBaseOffset()
        val offset = itemSpan * frac
        var i = firstPosition
        while (i <= lastPosition) {
            val view = if (i == position && firstView != null) firstView else recycler.getViewForPosition(i)
            // Cards up to the one scrollOffset sits on are appended on top, later ones inserted at
            // index 0 so each is drawn beneath its predecessors; at 700, cards 2 and below go on
            // top.
            if (i <= (Math.abs(scrollOffset) / (childWidth + itemSpacing)).toInt()) {
                addView(view)
            } else {
                addView(view, 0)
            }

            measureChildWithMargins(view, 0, 0)

            // Only the first card is pulled left by the partial step, and the rest follow at full
            // steps: in the 700 example 20 - 80 puts card 2 at -60.
            if (i == firstPosition) {
                startOffset -= offset
            }

            val left = startOffset.toInt()
            // Cards are bottom-aligned at height - paddingBottom - bottomOffset.
            val top = height - paddingBottom - getTotalHeight(view!!) - bottomOffset
            val right = left + getTotalWidth(view!!)
            val bottom = getTotalHeight(view) + top
            LogUtils.logWarn("123","t = "+ top)
            LogUtils.logWarn("123","b = "+ bottom)
            //计算中心
            val centerXChild = (left + right) / 2

            // Reference centre is where this card's centre would sit with its left edge at
            // baseOffset; fraction is the distance to it divided by that centre's x.
            val centerXParent = baseOffset + (right - left) / 2
            //计算缩放因子
            val fraction: Float
            if (centerXChild <= centerXParent) {
                fraction = (centerXParent - centerXChild) / (centerXParent * 1.0f)
            } else {
                fraction = (centerXChild - centerXParent) / (centerXParent * 1.0f)
            }

            // Calculate the scale factor and the scale of the middle View is maxScale
            var currentScale = maxScale - (maxScale - minScale) * fraction

            // With scales 1 to 1.1, a 300 px card and baseOffset 0 the reference is 150: a card at
            // -60 has centre 90, fraction 0.4 and scale 1.06, while one at 320 computes about 0.89
            // and is clamped to 1.
            if (currentScale < minScale) {
                currentScale = minScale
            }
            if (currentScale > maxScale) {
                currentScale = maxScale
            }
            LogUtils.logWarn("123","currentScale = "+ currentScale)
            // Sets the current scale factor to the View
            view!!.scaleX = (currentScale)
            view!!.scaleY = (currentScale)




            layoutDecoratedWithMargins(view, left, top, right, bottom)
            startOffset += childWidth + itemSpacing
            //记录view坐标信息
            val cardsBean = CardXYBean()
            cardsBean.X = view.x.toInt()
            cardsBean.Y = view.y.toInt()
            cardsBean.width = (view.width * view.scaleX).toInt()
            cardsBean.height = (view.height * view.scaleY).toInt()
            cardsBean.alpha = view.alpha
            cards.add(cardsBean)
            // Stops once the next card would start more than a card and a gap past the right edge;
            // cards not reached stay in scrap for scrollAndFill to recycle.
            if (startOffset > width + childWidth + itemSpacing + paddingRight) {
                lastPosition = i
                break
            }
            if (i == lastPosition) {
                break
            }
            i++
        }

        if (layoutPass < 2) {
            onCallBack(cards!!)
        }
        // dx is 0 here whenever an edge clamp applied.
        return dx
    }

    fun setBaseOffset(baseOffset: Float) {
        this.baseOffset = baseOffset
    }

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    fun setBottomOffset(bottomOffset: Int) {
        this.bottomOffset = bottomOffset
    }

    /**
     * No layout is requested; the reset shows on the next layout or scroll.
     */
    fun reset() {
        this.firstPosition = 0
        this.scrollOffset = 0
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    /**
     * Recycling must follow the fill, since fillLayout scraps every attached view and reattaches
     * only those it places.
     */
    private fun scrollAndFill(recycler: RecyclerView.Recycler?, state: RecyclerView.State?, dx: Int): Int {
        val willScroll = fillLayout(recycler!!, state, dx)
        recycleScrapViews(dx, recycler)
        return willScroll
    }

    fun getSettledPosition(): Int {
        // Both stay -1 until the first fill has run.
        if (itemSpan == -1f || firstPosition == RecyclerView.NO_POSITION) {
            return -1
        }

        // Rounds to the nearest step, never past the last card: with 320 px steps, 700 gives 2
        // (remainder 60) and 900 gives 3 (remainder 260 ≥ 160).
        val position = (Math.abs(scrollOffset) / (childWidth + itemSpacing)).toInt()
        val offset = (Math.abs(scrollOffset) % (childWidth + itemSpacing)).toInt()

        if (offset >= (childWidth + itemSpacing) / 2f) {
            if (position + 1 <= itemCount - 1) {
                return position + 1
            }
        }
        return position
    }

    fun jumpToPosition(position: Int, listener: OnSettledListener?) {
        if (position > -1 && position < itemCount) {
            cancelAnimator()
            // Matches the snap offset. Position 3 gives 960.
            scrollOffset = (position * (childWidth + itemSpacing)).toLong()
            requestLayout()
            // The listener runs right after the layout request, before the new offset is drawn.
            listener?.onSettled()
        }
    }

    fun animateToPosition(position: Int, listener: OnSettledListener?) {
        if (position > -1 && position < itemCount) {
            startScrollAnimator(position, listener)
        }
    }

    /**
     * Start the animation for scrolling to the specified position.
     *
     * @param position
     */
    private fun startScrollAnimator(position: Int, listener: OnSettledListener?) {
        cancelAnimator()
        val offset = getPositionOffset(position)
        val frac = Math.abs(offset) / (childWidth + itemSpacing)
        // Short hops get a 100 ms floor, longer ones 300 ms per step: 260 px of a 320 px step
        // lasts 262 ms, 960 px lasts 900 ms; a backward offset never exceeds one step, so -640
        // takes the first formula and gets 500 ms.
        val duration: Long = if (offset <= childWidth + itemSpacing) (100 + 200 * frac).toLong() else (300 * frac).toLong()
        animator = ValueAnimator.ofFloat(0f, offset)
        animator!!.duration = duration
        animator!!.interpolator = LinearInterpolator()
        //记录动画初始时的滑动距离
        val lastOffset = scrollOffset.toFloat()

        // Each frame adds the animated value to the offset captured at start and goes through
        // requestLayout, not scrollHorizontallyBy, so no edge clamp applies.
        animator!!.addUpdateListener { animation ->
            val offsetValue = animation.animatedValue as Float
            setScrollOffset((lastOffset + offsetValue).toLong())

            requestLayout()
        }

        animator!!.addListener(SettleEndListener(listener))
        animator!!.start()
    }

    /**
     * Cancel the animation.
     */
    fun cancelAnimator() {
        // cancel also fires onAnimationEnd, so a pending OnSettledListener is still notified when
        // a drag or a new snap interrupts.
        animator?.let {
            if (it.isStarted || it.isRunning)
                it.cancel()
        }
    }

    /**
     * Recycle the remaining scrap views.
     * @param dx
     * @param recycler
     */
    private fun recycleScrapViews(dx: Int, recycler: RecyclerView.Recycler) {
        val scrapList = recycler.scrapList
        val scrapCount = scrapList.size
        var i = 0
        while (i < scrapCount) {
            // recycling a scrap view removes it from the scrap list
            val scrap = scrapList[0].itemView
            removeAndRecycleView(scrap, recycler)
            i++
        }
    }

    /**
     * The view must already be measured and carry RecyclerView.LayoutParams; decorations and both
     * horizontal margins are included.
     */
    fun getTotalWidth(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin
    }


    fun getTotalHeight(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin
    }

    /**
     * Relays the animator's end to the optional OnSettledListener; with a null listener it does
     * nothing.
     */
    private class SettleEndListener(private val listener: OnSettledListener?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (listener != null) {
                listener.onSettled()
            }
        }
    }

    interface OnSettledListener {
        fun onSettled()
    }
}
