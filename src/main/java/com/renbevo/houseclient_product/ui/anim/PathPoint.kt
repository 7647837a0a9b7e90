package com.renbevo.houseclient_product.ui.anim

/**
 * One point of an [AnimatorPath]: where the animated view goes (mX, mY), and whether the path
 * moves there at once ([MOVE]) or draws a straight line to it ([LINE]).
 */
class PathPoint private constructor(val mOperation: Int, val mX: Float, val mY: Float) {

    companion object {
        const val MOVE = 0
        const val LINE = 1

        fun moveTo(x: Float, y: Float) = PathPoint(MOVE, x, y)

        fun lineTo(x: Float, y: Float) = PathPoint(LINE, x, y)
    }
}
