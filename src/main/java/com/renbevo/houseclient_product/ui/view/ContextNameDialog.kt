/*
 * Dialog subclass that carries a nullable context and name, readable from Java only through the
 * static companion accessors, not from instances.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context

/**
 * showdialog
 */
class ContextNameDialog protected constructor() : Dialog(null) {
    private var context: Context? = null
    private var name :String? = null

    companion object {
        @JvmStatic
        fun contextOf(dialog:ContextNameDialog): Context? = dialog.context
        @JvmStatic
        fun nameOf(dialog:ContextNameDialog) = dialog.name
    }
}
