/*
 * Closes the assigned ExitExercisesDialog unless AppUtils.isClickAllowed() is false; dialog must
 * be set before any click.
 */
package com.renbevo.houseclient_product.ui.view

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils

class ExitExercisesDismissListener : View.OnClickListener {
    lateinit var dialog: ExitExercisesDialog
    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) return
        dialog.dismiss()
    }
}
