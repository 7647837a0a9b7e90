package com.renbevo.houseclient_product.ui.view.rollingtextview.strategy

/**
 * Which way a rolling column scrolls: value is the sign of the scroll offset per line.
 */
enum class Direction(val value: Int) {
    SCROLL_UP(1),
    SCROLL_DOWN(-1)
}
