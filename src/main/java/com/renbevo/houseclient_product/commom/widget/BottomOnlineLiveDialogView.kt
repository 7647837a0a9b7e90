/*
 * Displays a list of live sessions as a full-width sheet at the bottom of the screen. build()
 * inflates the list layout into an inner dialog, then setupList() attaches a LiveListAdapter
 * backed by the shared infos list. show() displays that inner dialog. setData() replaces the
 * contents of infos in place and refreshes the adapter. Because setupList() clears infos,
 * setData() has to be called after build() for its data to survive. Tapping an item opens a screen
 * chosen by that item's status.
 */
package com.renbevo.houseclient_product.commom.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.live.LiveListAdapter
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.ui.activity.live.LivePlayerActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePreVueActivity
import com.renbevo.houseclient_product.ui.activity.live.LiveVideoPlayerActivity
import org.jetbrains.anko.startActivity

class BottomOnlineLiveDialogView(mActivity: Activity) : Dialog(mActivity), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private val display: Display
    val activity: Activity
    private var dialog: Dialog? = null
    private var adapter: LiveListAdapter? = null
    /**
     * Handed to the adapter in setupList(). setData() changes its contents in place instead of
     * reassigning it.
     */
    val infos = arrayListOf<LiveListResult.LiveInfo>()
    init {
        this.activity = mActivity
        val windowManager = mActivity
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_content) as RecyclerView?
    }

    private fun setupList() {
        // Clearing here discards anything passed to setData() before build().
        infos.clear()
        val manager = LinearLayoutManager(activity)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        adapter = LiveListAdapter(R.layout.item_live, infos)
        recyclerView!!.adapter = adapter
        adapter!!.notifyDataSetChanged()
        // Status "0" opens LivePreVueActivity with no extras. Statuses "1" and "2" pass the item
        // as JSON under the "info" extra to LivePlayerActivity and LiveVideoPlayerActivity. Any
        // other status does nothing.
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes infos directly, relying on the adapter showing that list in
                // the same order.
                val info = infos[position]
                when (info.status) {
                    "0" -> activity.startActivity<LivePreVueActivity>()
                    "1" -> activity.startActivity<LivePlayerActivity>("info" to JsonUtils().toJson(info))
                    "2" -> activity.startActivity<LiveVideoPlayerActivity>("info" to JsonUtils().toJson(info))
                }

            }
        })
    }


    fun setData(infos: ArrayList<LiveListResult.LiveInfo>) {
        this.infos.clear()
        this.infos.addAll(infos)
        // Before build() the adapter is null and the refresh is skipped.
        adapter?.notifyDataSetChanged()
    }

    fun build(): BottomOnlineLiveDialogView {
        val view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_online_live_bottom_layout, null)
        dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        initViews(view)
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window
        // Zero decor padding, together with a window width equal to the display width, lets the
        // sheet fill the screen edge to edge.
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = display.width
        dialogWindow.attributes = lp
        // Tapping outside the sheet closes the inner dialog.
        dialog!!.setCanceledOnTouchOutside(true)
        setupList()
        return this
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
        if (canDismiss())
            // canDismiss() returns true, so every click routed here dismisses this outer dialog.
            dismiss()
    }



    protected fun canDismiss(): Boolean {
        return true
    }

    override fun show() {
        dialog?.run { show() }
    }
}
