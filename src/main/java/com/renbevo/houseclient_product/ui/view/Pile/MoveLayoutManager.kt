/*
 * Horizontal, non-reversed LinearLayoutManager built from a context alone; it adds no behaviour of
 * its own.
 */
package com.renbevo.houseclient_product.ui.view.Pile

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper

class MoveLayoutManager @JvmOverloads constructor(context: Context) : LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
