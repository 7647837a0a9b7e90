/*
 * Shows the buildings the user has browsed, fetched from the server, and hands the tapped one back
 * to the caller. onCreate lays out the list, binds the adapter to the shared buildings list and
 * requests the browse list right away. The response callback refills that list in place and
 * notifies the adapter. Tapping a row serializes that entry with Gson into the "data" extra, sets
 * RESULT_OK and finishes, so the caller is expected to start this activity for a result.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.request.BrowseListRequest
import com.renbevo.houseclient_product.model.result.Building.BrowseListResult
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo
import kotlinx.android.synthetic.main.activity_visited_buildings.*

class VisitedBuildingsActivity : BaseActivity<BaseViewModel>(), BaseQuickAdapter.OnItemClickListener {
    private var browseResult: BrowseListResult? = null
    private var adapter: MineBrowseBuildingAdapter? = null
    // Backing list handed to the adapter by reference; it is changed in place and the adapter
    // notified, never replaced.
    private val buildings = ArrayList<BuildingBaseInfo>()
    // One request object reused across calls to getBrowseList, which overwrites its fields each
    // time.
    private val request: BrowseListRequest = BrowseListRequest()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visited_buildings)
        initView()
        initData()
    }

    private fun initView() {
        tvTitle.setTitleName("我浏览过的楼盘")
        // Padding is in raw pixels and applies to the left edge only.
        recyclerView.setPadding(24, 0, 0, 0)
        recyclerView.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.app_background_color))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter is created once and bound to buildings, so later changes to that list appear
        // after notifyDataSetChanged.
        if (adapter == null) {
            adapter = MineBrowseBuildingAdapter(R.layout.item_mine_vist_building_v2, buildings)
        }
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(this)

        getBrowseList()
    }

    private fun initData() {
    }

    fun getBrowseList() {
        // Device and customer identifiers come from stored preferences, with an empty string as
        // the fallback value.
        request.uniqueId = PreferenceUtils.getValue(activity, "device_id", "") as String
        if (request != null) {
            request!!.customerId = PreferenceUtils.getValue(activity!!, "customer_id", "").toString()
        }
        request.type = 2
        // The request object is encrypted into a string before it is passed to the API call.
        val requestString = AESUtil.encryptRequest(request)
        httpRequest(apiStores.getBrowseInfoList(requestString),
                {
                    if (it != null) {
                        // Clearing before adding keeps repeated loads from duplicating rows.
                        buildings.clear()
                        browseResult = it
                        val list = it.list
                        if (list != null && list.size > 0) {
                            buildings.addAll(list)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                },
                { }, { }, BrowseListResult::class.java)
    }

    // Position indexes buildings directly, which lines up with the adapter's rows because both use
    // the same list.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        intent.putExtra("data", Gson().toJson(buildings[position]))
        setResult(RESULT_OK, intent)
        finish()
    }
}
