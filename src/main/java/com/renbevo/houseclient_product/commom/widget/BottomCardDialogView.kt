/*
 * Inflates the bottom-card layout, wraps it in a Dialog placed at the bottom of the window, and
 * fills it from the HouseKeeperResult passed to the constructor. build() creates the dialog, wires
 * the chat button and calls populate() to copy the result into the views. The button looks up
 * listener only when it is tapped, so setOnDialogListener() may be called before or after build().
 * show() does nothing until build() has run, because dialog is still null until then.
 */
package com.renbevo.houseclient_product.commom.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingTagsAdapter
import com.renbevo.houseclient_product.callback2.DialogListener
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult
import kotlinx.android.synthetic.main.dialog_live_card_bottom_layout.view.*

/**
 * The housekeeper's card as a bottom sheet in a chat (the card of BottomLiveCardDialogView): name,
 * tags, areas, fields, satisfaction and response rate. The chat is already open, so its button
 * only closes the sheet and tells the DialogListener. build() must run before show().
 */
class BottomCardDialogView(private val activity: Activity, private val houseKeeperResult: HouseKeeperResult?) {
    private var dialog: Dialog? = null
    private var listener: DialogListener? = null

    fun build(): BottomCardDialogView {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_live_card_bottom_layout, null)
        // Setting the minimum width to the display width makes the sheet span the whole screen.
        view.minimumWidth = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        val dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)
        dialog.window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER)
        dialog.setCanceledOnTouchOutside(true)
        // The listener is told before the dialog is dismissed. A tap outside the sheet also closes
        // it, but that path does not reach the listener.
        view.btn_chat.setOnClickListener {
            listener?.onDialogDismiss(dialog)
            dialog.dismiss()
        }
        this.dialog = dialog
        // With a null result, the layout's default texts and image stay in place.
        houseKeeperResult?.let { populate(view, it) }
        return this
    }

    private fun populate(view: View, result: HouseKeeperResult) {
        // The card name is overwritten only when it is non-empty.
        if (!result.cardName.isNullOrEmpty()) view.dcb_card_name.text = result.cardName
        val tags = ArrayList<String>()
        // Each tag is turned into its string form. When the tag list is missing, the adapter still
        // gets an empty list.
        result.personalityTagsList?.forEach { tags.add("" + it.paraValue) }
        view.dcb_tags.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view.dcb_tags.isNestedScrollingEnabled = false
        view.dcb_tags.adapter = MineBrowseBuildingTagsAdapter(R.layout.item_text, tags)
        if (!result.areaList.isNullOrEmpty()) {
            // Area titles are joined with two spaces; for example, titles A and B show as "A  B".
            view.dcb_area_text.text = result.areaList!!.joinToString("  ") { "" + it.dutyAreaTitle }
        }
        if (!result.expertiseFieldList.isNullOrEmpty()) {
            view.dcb_expertise_text.text =
                    result.expertiseFieldList!!.joinToString("  ") { "" + it.paraValue }
        }
        // A satisfaction value that is null or not a number shows as 0.0. For example, "4.5" shows
        // as 4.5, while "abc" shows as 0.0.
        val satisfaction = result.satisfaction?.toFloatOrNull() ?: 0f
        view.dcb_satisfaction.text =
                "满意度：" + satisfaction + "     " + "响应率：" + result.responseRatio + "%"
        // The avatar is loaded only when its URL is non-empty; otherwise the layout's default
        // image stays.
        if (!result.avatarUrl.isNullOrEmpty()) {
            ImageLoader2.loadImage(result.avatarUrl, view.dcb_avatar)
        }
    }

    fun setOnDialogListener(listener: DialogListener) {
        this.listener = listener
    }

    fun show() {
        dialog?.show()
    }
}
