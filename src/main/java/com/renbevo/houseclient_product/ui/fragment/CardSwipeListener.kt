package com.renbevo.houseclient_product.ui.fragment

/**
 * The swipe listener of the find-house big-card stack.
 */
typealias CardSwipeListener = HouseCardSwipeHandler
