package com.renbevo.houseclient_product.commom.widget

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Shrinks the pages beside the current one: a page scales from 1 in the middle down to
 * [MIN_SCALE] one page away, so the banner's neighbours show smaller at its sides.
 */
class MyPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = if (position < -1 || position > 1) MIN_SCALE
        else MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
