/*
 * A single shared, stateless handler that only closes the scan message dialog through AppUtils
 * when the click is allowed.
 */
package com.renbevo.houseclient_product.ui.view

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils

internal object ScanMsgDialogOnCreate2 : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) return
        AppUtils.dismissScanMsgDialog()
    }
}
