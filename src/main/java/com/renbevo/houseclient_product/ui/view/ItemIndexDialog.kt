/*
 * Dialog subclass holding a nullable ObjectCallback item and an integer index starting at 0, each
 * read through its own static companion accessor.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import com.renbevo.houseclient_product.callback.ObjectCallback

class ItemIndexDialog protected constructor() : Dialog(null) {
    private var item: ObjectCallback? = null
    private var index  = 0

    companion object {
        @JvmStatic
        fun itemOf(dialog:ItemIndexDialog) = dialog.item
        @JvmStatic
        fun indexOf(dialog:ItemIndexDialog) = dialog.index
    }
}
