package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import kotlinx.android.synthetic.main.dialog_exit_exercises.*

/**
 * Asks whether to leave the exercises: "退出" reports "1" and "继续练习" reports "0" to the
 * callback, the close icon only closes.
 */
class ExitExercisesDialog(context: Context, val callback: ObjectCallback) : Dialog(context, R.style.AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_exercises)
        tvExitExercisesExit.setOnClickListener(ExitExercisesOneListener().also { it.dialog = this })
        tvExitExercisesStay.setOnClickListener(ExitExercisesZeroListener().also { it.dialog = this })
        ivExitExercisesClose.setOnClickListener(ExitExercisesDismissListener().also { it.dialog = this })
    }
}
