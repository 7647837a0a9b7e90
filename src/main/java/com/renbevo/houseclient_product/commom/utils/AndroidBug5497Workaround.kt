package com.renbevo.houseclient_product.commom.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * With a full-screen (translucent status bar) window, adjustResize does not shrink the layout when
 * the soft keyboard opens. This sets the height of the given root view to the visible part of the
 * window whenever that changes, so the input row stays above the keyboard.
 */
class AndroidBug5497Workaround private constructor(private val content: View) {
    private var usableHeightPrevious = 0

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow == usableHeightPrevious) return
        val params = content.layoutParams ?: return
        val fullHeight = content.rootView.height
        // A loss of more than a quarter of the window is taken to be the keyboard.
        params.height = if (fullHeight - usableHeightNow > fullHeight / 4) usableHeightNow else ViewGroup.LayoutParams.MATCH_PARENT
        content.requestLayout()
        usableHeightPrevious = usableHeightNow
    }

    private fun computeUsableHeight(): Int {
        val rect = Rect()
        content.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }

    companion object {
        @JvmStatic
        fun assistActivity(content: View) {
            AndroidBug5497Workaround(content)
        }
    }
}
