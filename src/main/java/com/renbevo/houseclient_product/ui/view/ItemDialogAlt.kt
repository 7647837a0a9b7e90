/*
 * Dialog subclass with one nullable ObjectCallback item, exposed only via the static companion
 * method itemOf.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import com.renbevo.houseclient_product.callback.ObjectCallback

/**
 * showdialog
 */
class ItemDialogAlt protected constructor() : Dialog(null) {
    private var item: ObjectCallback? = null
    companion object {
        @JvmStatic
        fun itemOf(dialog:ItemDialogAlt) = dialog.item
    }
}
