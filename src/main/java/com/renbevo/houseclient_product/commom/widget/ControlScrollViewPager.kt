/*
 * A ViewPager that neither intercepts nor consumes touch events, so swipes never turn its pages
 * and touches reach its children. Pages can still be changed from code, for example with
 * setCurrentItem.
 */
package com.renbevo.houseclient_product.commom.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ControlScrollViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
