/*
 * Click handler for a ScanMsgDialog: when AppUtils allows the click, it passes the dialog's data
 * to the callback and then closes the dialog through AppUtils.
 */
package com.renbevo.houseclient_product.ui.view

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils

internal class ScanMsgDialogOnCreate1(private val dialog: ScanMsgDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) return
        dialog.callback.onCallback(dialog.data)
        AppUtils.dismissScanMsgDialog()
    }
}
