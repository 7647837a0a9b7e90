package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils
import kotlinx.android.synthetic.main.dialog_scan_msg.*

/**
 * Shows a message (title and content); tapping the content hands data to the callback, the
 * close icon only closes. Both close it through AppUtils.
 */
class ScanMsgDialog(context: Context,
                    private val title: String?,
                    private val content: String?,
                    val data: Any,
                    val callback: ObjectCallback) : Dialog(context, R.style.AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_msg)
        dialog_scan_msg_tv_title.text = title
        dialog_scan_msg_tv_content.apply {
            text = content
            setOnClickListener(ScanMsgDialogOnCreate1(this@ScanMsgDialog))
        }
        dialog_scan_msg_iv_cancel.setOnClickListener(ScanMsgDialogOnCreate2)
    }

    override fun onStart() {
        super.onStart()
        AppUtils.scanMsgDialog = this
    }
}
