/*
 * Lists subscription messages with pull-to-refresh and an empty-state view, and opens a building's
 * details page when a row is tapped. onCreate inflates the layout, runs initView to build
 * subscribeAdapter over subscribeItems, and then runs initData, which starts the first load and
 * the mark-as-read call. initView must come first because the load callback uses
 * subscribeAdapter!!. Both requests encrypt a reused request object and pass it to the base
 * class's helpers. For a tapped row, the extras string is parsed as JSON into
 * MessageBuildingResult to get the buildingId to open.
 */
package com.renbevo.houseclient_product.ui.activity.message

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.adapter.message.SubsrcibeMessageAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.request.message.ConfirmationMessageRequest
import com.renbevo.houseclient_product.model.request.message.MessageRequest
import com.renbevo.houseclient_product.model.result.message.MessageBuildingResult
import com.renbevo.houseclient_product.model.result.message.MessageItem
import com.renbevo.houseclient_product.model.result.message.MessageResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.umeng.socialize.utils.ContextUtil
import kotlinx.android.synthetic.main.layout_message_records.*

import java.util.ArrayList

/**
 * 订阅消息
 */
class SubscribeMessageActivity : BaseActivity<BaseViewModel>() {

    /**
     * Reused across loads; messageType and userId are overwritten before each encryption.
     */
    private var messageRequest = MessageRequest()
    private var confirmationRequest = ConfirmationMessageRequest()

    private var subscribeAdapter: SubsrcibeMessageAdapter? = null
    /**
     * This list is shared with the adapter, so loads clear and refill this same instance instead
     * of replacing it.
     */
    private val subscribeItems = ArrayList<MessageItem>()

    private var messageResult: MessageResult? = null

    private fun initView() {
        tvTitle.setTitleName("订阅消息")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        if (subscribeAdapter == null) {
            subscribeAdapter =
                SubsrcibeMessageAdapter(R.layout.adapter_subscribe_item, subscribeItems)
            // The throttle check comes before the stats event, so rapid taps that are rejected are
            // not counted.
            subscribeAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (!AppUtils.isClickAllowed()) return@OnItemClickListener
                StatEvents.recordEvent("10087", "订阅消息列表")
                // Gson returns null when extras is null, so a tap on such a row is skipped by the
                // check below.
                val subscribeItem = Gson().fromJson<MessageBuildingResult>(
                    subscribeItems[position].extras,
                        MessageBuildingResult::class.java
                )

                if (subscribeItem != null) {
                    try {
                        // The launch goes through ContextUtil's context rather than this activity,
                        // and Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context
                        // that is not an activity; any exception while building or starting the
                        // intent is swallowed, which leaves the user on the list.
                        val intent = Intent(ContextUtil.getContext(), BuildingDetailsActivity::class.java)
                            intent.putExtra("buildingId", subscribeItem.buildingId)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ContextUtil.getContext().startActivity(intent)
                    } catch (e:Exception){

                    }
                }
            })
        }
        recyclerView.adapter = subscribeAdapter
    }

    private fun markMessagesRead(){
        confirmationRequest.messageType = "14"
        // Uses the empty default when no user_id preference exists.
        confirmationRequest.userId = PreferenceUtils.getValue(this, "user_id", "").toString()
        val requestBodyRequest = AESUtil.encryptRequest(confirmationRequest)
        // This call is started right after the first load, without waiting for it, so the read
        // mark is requested whether or not that load succeeds; failures are ignored.
        httpRequestString(
            apiStores.confirmationMessage(requestBodyRequest),
            {
                if (it != null) {
                    LogUtils.logError("confirmation==", "消息已读")//消息已读成功
                }
            },
            { _ ->

            }, {})
    }

    private fun initData() {
        // The initial load passes false because no pull is in progress, so finishRefresh is not
        // called; each later pull calls loadSubscribeMessages(true).
        loadSubscribeMessages(false)
        markMessagesRead()
        refreshLayout.setOnRefreshListener { loadSubscribeMessages(true) }
    }

    /**
     * 获取订阅消息
     */
    fun loadSubscribeMessages(isRefresh: Boolean) {
        messageRequest.messageType = "14"
        messageRequest.userId = PreferenceUtils.getValue(this, "user_id", "").toString()
        val requestBodyRequest = AESUtil.encryptRequest(messageRequest)
        httpRequest(apiStores.getMessageList(requestBodyRequest),
            {
                if (it != null) {
                    subscribeItems.clear()
                    messageResult = it
                    // Example: 5 returned items give 5 rows and a visible refreshLayout, while an
                    // empty or null items list leaves subscribeItems cleared and shows
                    // llNoDataRoot.
                    if (it.items != null && it.items.size > 0) {
                        subscribeItems.addAll(it.items)
                        subscribeAdapter!!.notifyDataSetChanged()
                        refreshLayout.visibility = View.VISIBLE
                        llNoDataRoot.visibility = View.GONE
                    } else {
                        refreshLayout.visibility = View.GONE
                        llNoDataRoot.visibility = View.VISIBLE
                    }
                } else {
                    // A null result only swaps the visibility; subscribeItems keeps whatever the
                    // last successful load put there.
                    refreshLayout.visibility = View.GONE
                    llNoDataRoot.visibility = View.VISIBLE
                }
                // The refresh animation is stopped only for pull-triggered loads, on both the
                // success and error paths, so a failed pull does not leave the spinner running.
                if (isRefresh){
                    refreshLayout.finishRefresh()
                }
            },
            {
                if (isRefresh){
                    refreshLayout.finishRefresh()
                }
            }, {},
                MessageResult::class.java, !isRefresh
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_message_records)
        initView()
        initData()
    }
}
