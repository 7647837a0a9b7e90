package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import kotlinx.android.synthetic.main.dialog_public.*

/**
 * Prompt with a title (hidden when empty), a message and two buttons; the callback gets "left"
 * or "right" for the tapped button, and the dialog is then dismissed.
 */
class PublicDialog(context: Context,
                   private val title: String?,
                   private val content: String?,
                   private val leftText: String,
                   private val rightText: String,
                   val callback: ObjectCallback) : Dialog(context, R.style.AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_public)
        ll_title_public_dialog.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_title_public_dialog.text = title
        tv_content_public_dialog.text = content
        tv_left_public_dialog.apply {
            text = leftText
            setOnClickListener(PublicDialogOnCreate1(this@PublicDialog))
        }
        tv_right_public_dialog.apply {
            text = rightText
            setOnClickListener(PublicDialogOnCreate2(this@PublicDialog))
        }
    }
}
