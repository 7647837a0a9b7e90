/*
 * Sends "0" through the assigned ExitExercisesDialog's callback, then dismisses it; clicks are
 * skipped when AppUtils.isClickAllowed() is false.
 */
package com.renbevo.houseclient_product.ui.view

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils

class ExitExercisesZeroListener : View.OnClickListener {
    lateinit var dialog: ExitExercisesDialog
    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) return
        dialog.callback.onCallback("0")
        dialog.dismiss()
    }
}
