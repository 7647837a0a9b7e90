package com.renbevo.houseclient_product.ui.view.viewpager

/**
 * Page events of a one-page-at-a-time list (MyLayoutManager).
 */
interface PageChangeListener {
    /**
     * The list settled on position; isBottom is true when that is the last page.
     */
    fun onPageSelected(position: Int, isBottom: Boolean)

    /**
     * The page at position left the screen; isNext is true when the list moved on to a later
     * page.
     */
    fun onPageDetached(isNext: Boolean, position: Int)
}
