package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils

class SelectPhotoDialog protected constructor() : Dialog(null), View.OnClickListener {

    /**
     * Taps on camera or album only reach it once it has been assigned.
     */
    private lateinit var callback : ObjectCallback

    override fun onClick(v: View) {
        if (!AppUtils.isClickAllowed()) return
        // The callback receives 0 for camera and 1 for album. Cancel only dismisses.
        when (v.id) {
            com.lzy.imagepicker.R.id.camera -> if (::callback.isInitialized) callback.onCallback(0)
            R.id.album -> if (::callback.isInitialized) callback.onCallback(1)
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
        // repeatCount 0 ignores auto-repeat, so a held back key dismisses once. Returning false
        // leaves every key to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
        }
        return false
    }
}
