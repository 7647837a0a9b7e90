/*
 * Asks the user for a photo source. Taps on the three views are throttled by AppUtils. Depending
 * on the tapped view's id, a tap sends 0 or 1 to the callback, while cancel sends nothing. Every
 * accepted tap dismisses the dialog.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils

class SelectPhotoDialog(context: Context, callback: ObjectCallback) : Dialog(context), View.OnClickListener {

    private var callback : ObjectCallback = callback

    override fun onClick(v: View) {
        // A throttled tap returns early, so the dialog stays open.
        if (!AppUtils.isClickAllowed()) return
        when (v.id) {
            com.lzy.imagepicker.R.id.camera -> callback.onCallback(0)
            R.id.album -> callback.onCallback(1)
            R.id.cancel_tv -> {
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_photo)
        findViewById<TextView>(R.id.camera).setOnClickListener(this)
        findViewById<TextView>(R.id.album).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A repeatCount of 0 limits this to the first event of a held key, so holding Back
        // dismisses only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
        }
        return false
    }
}
