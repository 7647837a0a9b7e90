/*
 * Shows one building's unit-distribution diagram and a horizontal list of recommended buildings,
 * both loaded for the buildingId passed in the launching intent. onCreate sets the layout, then
 * builds the adapter over recommendList, then initData reads the id and starts both requests.
 * Recommendation results refill recommendList in place and refresh the adapter. The unit-list
 * result switches between the diagram view and an empty-state layout. Collect taps pass a click
 * throttle and a login check, then flip the item's collection flag and show a dialog or a toast.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.adapter.home.FindHouseAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.model.building.BuildingRecommend
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.result.Building.BuildingStoriedResult
import com.umeng.socialize.utils.ContextUtil
import kotlinx.android.synthetic.main.ac_storied_building.*

class StoriedBuildingActivity : BaseActivity<BaseViewModel>(), DialogItemListener {
	// Created once in initAdapter and bound to recommendList by reference, so later clear/addAll
	// on that list is what it shows after notifyDataSetChanged.
	var adapter: FindHouseAdapter? = null
	var recommendList = arrayListOf<BuildingRecommend.Result>()
	var dialog2: DialogView? = null
	var buildingId: String = ""

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			// Only request code 291 reloads the recommendations; any other code is left to the
			// base class.
			291 -> {
				buildingRecommend()
			}
		}
	}

	private fun initAdapter() {
		// The guard sets up the adapter, listener and layout manager only once; later calls just
		// refresh the data.
		if (adapter == null) {
			adapter = FindHouseAdapter(this, recommendList)
			adapter!!.collectListener = (object : FindHouseAdapter.CollectListener {
				override fun collect(pos: Int, child: BuildingRecommend.Result) {
					if (!AppUtils.isClickAllowed()) {
						return
					}
					if (checkLogin()) {
						collectBuilding(child)
					}
				}
			})
			val layoutManager = LinearLayoutManager(ContextUtil.getContext())
			layoutManager.orientation = LinearLayoutManager.HORIZONTAL
			rvRecommendBuildingInfo.layoutManager = layoutManager
			// Keeps this horizontal list out of nested scrolling with its parent.
			rvRecommendBuildingInfo.isNestedScrollingEnabled = false
			rvRecommendBuildingInfo.itemAnimator = DefaultItemAnimator()
			rvRecommendBuildingInfo.adapter = adapter
		}
		adapter?.notifyDataSetChanged()
	}

	private fun initData() {
		tvNoDataMsg.text = "暂无楼栋分布信息"
		buildingId = intent.getStringExtra("buildingId")
		// With an empty id neither request is sent, but the consult buttons are still wired and
		// pass the empty id on.
		if (buildingId.isNotEmpty()) {
			buildingRecommend()
			buildingUnitList()
		}

		tvBtnConsultOnline.setOnClickListener {
			if (!AppUtils.isClickAllowed()) {
				return@setOnClickListener
			}
			// The stat event is recorded only for logged-in users, while getHousekeeper runs
			// either way.
			if (isLoggedIn()) {
				StatEvents.recordEvent("10056", "楼盘楼栋在线咨询")
			}
			getHousekeeper(2, null, buildingId, null, {})
		}

		tvBtnConsultPhone.setOnClickListener {
			if (!AppUtils.isClickAllowed()) {
				return@setOnClickListener
			}
			if (isLoggedIn()) {
				StatEvents.recordEvent("10055", "楼盘楼栋电话咨询")
			}
			getHousekeeper(2, null, buildingId, null, 1, {})
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.ac_storied_building)
		initAdapter()
		initData()
	}

	// Paired with endEvent in onPause under the same id, so each resume-to-pause span is measured.
	override fun onResume() {
		super.onResume()
		//楼盘楼栋停留时长
		StatEvents.startEvent("10098", "楼盘楼栋停留时长")
	}

	override fun onPause() {
		super.onPause()
		//楼盘楼栋停留时长
		StatEvents.endEvent("10098", "楼盘楼栋停留时长")
	}

	// dialog2 is only created in collectBuilding, so this confirm callback just closes that
	// dialog.
	override fun onItemClick(dialog: Dialog?, index: Int) {
		dialog2!!.dismiss()
	}

	fun buildingRecommend() {
		httpRequest(apiStores.buildingRecommend(AESUtil.getRequestString(RecommendRequest(buildingId))), {
			// Clearing first makes a reload replace the list rather than append to it; a null
			// response or result leaves it empty.
			recommendList.clear()
			LogUtils.logWarn("123", "it = $it")
			if (it != null && it.result != null) {
				recommendList.addAll(it.result!!)
			}
			adapter!!.notifyDataSetChanged()
		}, {}, { }, BuildingRecommend::class.java)
	}

	fun buildingUnitList() {
		httpRequest(apiStores.buildingUnitList(AESUtil.getRequestString(RecommendRequest(buildingId))), {
			if (it != null) {
				// The diagram is shown only when annexPath is non-empty. Otherwise, and on a null
				// response, the empty-state layout is shown instead; failure callbacks are empty,
				// so views keep their last state.
				if (!StringFormatUtils.isEmpty(it.annexPath)) {
					mtvStoriedBuildingIcon.setData(it.annexPath, it.cAppBuildingUnitBaseInfoList)
					mtvStoriedBuildingIcon.visibility = View.VISIBLE
					llNoDataRoot.visibility = View.GONE
				} else {
					mtvStoriedBuildingIcon.visibility = View.GONE
					llNoDataRoot.visibility = View.VISIBLE
				}
			} else {
				mtvStoriedBuildingIcon.visibility = View.GONE
				llNoDataRoot.visibility = View.VISIBLE
			}
		}, { }, { }, BuildingStoriedResult::class.java)
	}

	fun collectBuilding(child: BuildingRecommend.Result) {
		httpRequestString(apiStores.collectBuilding(AESUtil.getRequestString(RecommendRequest(child.id + ""))), {
			// The flag is flipped locally after a successful call, not re-read from the server:
			// false becomes true and shows the dialog, true becomes false and shows the toast.
			child.haveCollection = !child.haveCollection!!
			adapter!!.notifyDataSetChanged()
			if (child.haveCollection!!) {
				// The dialog is built lazily on the first follow and reused after that.
				if (dialog2 == null) {
					dialog2 = DialogView(activity, false, "楼盘关注成功",
							"楼盘开盘、变价等相关动态信息将通过消息推送给您。", "知道了").setConfirmCallback(this, 0)
				}
				dialog2?.show()
			} else {
				Toast.makeText(this, getString(R.string.collect_building_fail), Toast.LENGTH_SHORT).show()
			}
		}, {}, {})
	}

}
