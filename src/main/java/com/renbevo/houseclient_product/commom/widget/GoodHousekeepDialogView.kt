/*
 * A dialog shell: show() forwards to an inner dialog only when one is set, and clicks dismiss this
 * dialog because canDismiss() returns true.
 */
package com.renbevo.houseclient_product.commom.widget

import android.app.Dialog
import android.view.View

class GoodHousekeepDialogView protected constructor() : Dialog(null), View.OnClickListener {

    private var dialog: Dialog? = null


    override fun onClick(v: View) {
        when (v.id) {
        }
        if (canDismiss())
            dismiss()
    }

    override fun show() {
        dialog?.run { show() }
    }

    protected fun canDismiss(): Boolean {
        return true
    }
}
