/*
 * A RecyclerView that lays out its items in one horizontal, non-reversed row from construction.
 * fling and onScrolled just pass through to RecyclerView.
 */
package com.renbevo.houseclient_product.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads

class PhotoRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    var scale = 0.8

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    override fun fling(velocityX: Int, velocityY: Int) = super.fling(velocityX, velocityY)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
    }
}
