package com.renbevo.houseclient_product.ui.view.SwipeCard

/**
 * How the cards under the top card of a stack are shown: each step down the stack takes
 * getAlphaFactor() off the alpha, so with three cards they show at 1, 0.8 and 0.6.
 */
object SwipeCardFragment {
    private const val ALPHA_FACTOR = 0.2f

    fun getAlphaFactor(): Float = ALPHA_FACTOR
}
