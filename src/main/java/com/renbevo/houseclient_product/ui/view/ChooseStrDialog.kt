/*
 * Shows a single-wheel picker over a list of strings in a dialog and reports the chosen string
 * through the callback. onCreate fills the wheel from items, starts it at selectedItem and wires
 * both buttons. Wheel movements are not acted on; the selection is read only when the confirm
 * button is clicked.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.ui.view.wheel.ArrayWheelAdapter
import com.renbevo.houseclient_product.ui.view.wheel.WheelChangedListener
import com.renbevo.houseclient_product.ui.view.wheel.WheelView
import kotlinx.android.synthetic.main.popuplayout_dialog_choosestr.*

class ChooseStrDialog(
    context: Context,
    private var items: ArrayList<String>,
    private var callback: ObjectCallback?,
    private var selectedItem: String?
) : Dialog(context), View.OnClickListener, WheelChangedListener {
    //内容更改
    override
    fun onChanged(view: WheelView?, oldValue: Int, newValue: Int) {

    }

    // Returns early when AppUtils.isClickAllowed() is false; confirm passes the text at the
    // wheel's current position to callback, if set, then dismisses.
    override fun onClick(v: View) {
        if (!AppUtils.isClickAllowed()) return
        if (v === complete_button) {
            val yearAdapter = wheelView_str.viewAdapter as ArrayWheelAdapter<String>
            val dayStr = yearAdapter.getItemText(wheelView_str!!.currentItem).toString()
            callback?.onCallback(dayStr)
            dismiss()
        } else if (v === cancel_button) {
            dismiss()
        }
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popuplayout_dialog_choosestr)
        /*注入适配器*/
        wheelView_str.viewAdapter = ArrayWheelAdapter<String>(context, items.toTypedArray())
        /*设置显示项*/
        //初始项
        val selectedItemIndex = if(selectedItem.isNullOrEmpty())
                0
            else
                items.indexOf(selectedItem)
        wheelView_str.setCurrentItem(selectedItemIndex, false)
        wheelView_str.isCyclic = false
        wheelView_str.addChangingListener(this)
        complete_button.setOnClickListener(this)
        cancel_button.setOnClickListener(this)
    }

    // Dismisses on the first back press, ignores auto-repeats, and returns false.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss()
        }
        return false
    }
}
