/*
 * Left-button handler for a PublicDialog: when AppUtils allows the click, it reports "left" to the
 * callback and then dismisses the dialog.
 */
package com.renbevo.houseclient_product.ui.view

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils

internal class PublicDialogOnCreate1(private val dialog: PublicDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) return
        dialog.callback.onCallback("left")
        dialog.dismiss()
    }
}
