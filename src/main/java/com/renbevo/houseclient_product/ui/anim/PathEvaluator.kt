package com.renbevo.houseclient_product.ui.anim

import android.animation.TypeEvaluator

/**
 * Interpolates between two [PathPoint]s: a line goes straight from start to end, a move jumps to
 * the end point.
 */
class PathEvaluator : TypeEvaluator<PathPoint> {
    override fun evaluate(fraction: Float, startValue: PathPoint, endValue: PathPoint): PathPoint {
        if (endValue.mOperation == PathPoint.MOVE) return endValue
        return PathPoint.lineTo(startValue.mX + fraction * (endValue.mX - startValue.mX),
                startValue.mY + fraction * (endValue.mY - startValue.mY))
    }
}
