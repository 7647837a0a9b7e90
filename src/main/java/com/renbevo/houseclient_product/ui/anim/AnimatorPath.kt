package com.renbevo.houseclient_product.ui.anim

/**
 * A path for ObjectAnimator.ofObject: the points are animated one after the other with
 * [PathEvaluator], e.g. moveTo(0, 0) then lineTo(12dp, -33dp) lifts a card up and to the right.
 */
class AnimatorPath {
    val points = ArrayList<PathPoint>()

    fun moveTo(x: Float, y: Float) {
        points.add(PathPoint.moveTo(x, y))
    }

    fun lineTo(x: Float, y: Float) {
        points.add(PathPoint.lineTo(x, y))
    }
}
