/*
 * Shows a bottom-anchored dialog listing the buildings of a BrowseListResult and opens
 * BuildingDetailsActivity for the tapped one. Although the class is itself a Dialog, build()
 * inflates the layout into a second Dialog held in dialog, and show() displays that one, so
 * build() must run before show(). build() binds the RecyclerView before setupList uses it, and the
 * adapter shares the buildings list that setupList fills.
 */
package com.renbevo.houseclient_product.commom.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import com.renbevo.houseclient_product.adapter.building.BaseBuildingListAdapter
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.model.result.Building.BrowseListResult
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity

/**
 * @description 底部弹出列表选择框
 */

class BottomBuildingDialogView(mActivity: Activity, buildingData: BrowseListResult) : Dialog(mActivity), View.OnClickListener {
    private var recyclerView: RecyclerView? = null;
    private var adapter: BaseBuildingListAdapter? = null
    /**
     * Created in build(); while it is still null, show() does nothing.
     */
    private var dialog: Dialog? = null
    var activity: Activity = mActivity
    private var buildings: ArrayList<BuildingBaseInfo> = arrayListOf()

    private val display: Display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay

    private var buildingData: BrowseListResult? = buildingData

    /**
     * 设置列表
     */
    private fun setupList() {
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
        }
        adapter = BaseBuildingListAdapter(R.layout.item_dialog_building_list, buildings)
        recyclerView!!.adapter = adapter
        // The adapter holds this same list, so it is filled after attaching, and
        // notifyDataSetChanged at the end makes the RecyclerView show the contents.
        buildings.clear()
        if (!buildingData!!.list.isEmpty()) {
            if (buildingData!!.list.size > 0) {
                buildings.addAll(buildingData!!.list)
            }
        }
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Clicks are ignored while AppUtils.isClickAllowed returns false; otherwise the
                // tapped building's id is passed as the buildingId extra.
                if (!AppUtils.isClickAllowed()) {
                    return
                }

                activity.startActivity(
                    Intent(
                        activity,
                        BuildingDetailsActivity::class.java
                    ).putExtra("buildingId", buildings[position].id)
                )
            }
        }
        adapter!!.notifyDataSetChanged()
    }


    /**
     * build 包括创建视图，设置样式等.
     */
    fun build(): BottomBuildingDialogView {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_bottom, null)

        //使dialog充满屏幕的宽度
        view.minimumWidth = (display.width)

        //创建dialog
        dialog = Dialog(activity, R.style.BottomDialog)
        //绑定控件
        bindViews(view)

        dialog!!.setContentView(view)
        //底部居中显示
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)

        // setupList dereferences recyclerView, which bindViews assigned above.
        setupList()

        return this
    }

    override fun show() {
        dialog?.let { dialog!!.show() }
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun onClick(v: View) {
        when (v.id) {
        }

        // shouldDismiss returns true, so every click reaching this point calls dismiss.
        if (shouldDismiss()) {
            dismiss()
        }
    }

    protected fun shouldDismiss(): Boolean {
        return true
    }
}
