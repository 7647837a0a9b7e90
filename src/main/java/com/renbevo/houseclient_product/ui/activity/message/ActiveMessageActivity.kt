/*
 * Shows one category of server messages as a tappable list, with pull-to-refresh and an
 * empty-state placeholder. onCreate inflates the layout, runs initView to build the adapter over
 * activeList, and then runs initData to start the first load and the mark-as-read call. That order
 * matters because the load callback dereferences adapter with !!. Both requests take a request
 * object held in a field, encrypt it, and pass it to the base class's request helpers. The success
 * callback refills activeList in place, so the adapter, which holds the same list, shows the new
 * rows.
 */
package com.renbevo.houseclient_product.ui.activity.message

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.adapter.message.ActiveMessageAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.PushMsgUtils
import com.renbevo.houseclient_product.model.request.message.ConfirmationMessageRequest
import com.renbevo.houseclient_product.model.request.message.MessageRequest
import com.renbevo.houseclient_product.model.result.message.MessageItem
import com.renbevo.houseclient_product.model.result.message.MessageResult
import kotlinx.android.synthetic.main.layout_message_records.*

import java.util.ArrayList

/**
 * 活动中心
 */
class ActiveMessageActivity : BaseActivity<BaseViewModel>() {

    /**
     * Created once and reused; each load overwrites messageType and userId before encrypting it.
     */
    private var messageRequest = MessageRequest()
    private var confirmationRequest = ConfirmationMessageRequest()

    private var adapter: ActiveMessageAdapter? = null
    /**
     * This is the same list instance handed to the adapter, so it is cleared and refilled rather
     * than replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private val activeList = ArrayList<MessageItem>()

    private var messageResult: MessageResult? = null

    private fun initView() {
        tvTitle.setTitleName("活动中心")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        if (adapter == null) {
            adapter = ActiveMessageAdapter(R.layout.adapter_active_message_item, activeList)
            // The stats event fires before the throttle check, so a rapid tap that is then
            // rejected is still recorded; an accepted tap passes the item's messageType and extras
            // to the push-message router with false as the first argument.
            adapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                StatEvents.recordEvent("10088", "活动中心列表")
                if (!AppUtils.isClickAllowed()) return@OnItemClickListener
                val item = activeList[position]
                // Both messageType and extras must be non-null for the tapped item; if either is
                // null the tap is ignored.
                val messageType = item.messageType ?: return@OnItemClickListener
                val extras = item.extras ?: return@OnItemClickListener
                PushMsgUtils.instance.routePushMessage(false, this@ActiveMessageActivity,
                        messageType, extras)
            })
        }
        recyclerView.adapter = adapter
    }

    /**
     * 将活动中心消息标记为已读
     */
    private fun markMessagesRead() {
        confirmationRequest.messageType = "15"
        // Falls back to the empty default when no user_id preference is stored.
        confirmationRequest.userId = PreferenceUtils.getValue(this, "user_id", "").toString()
        val requestBodyRequest = AESUtil.encryptRequest(confirmationRequest)
        // This call is started right after the list load, without waiting for it, so the read mark
        // is requested even if that load fails; the other callbacks do nothing.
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
        tvNoDataMsg.text = "暂无消息"
        // The first load passes false because no pull gesture is in progress, so finishRefresh is
        // skipped; later pulls call loadActiveMessages(true).
        loadActiveMessages(false)
        markMessagesRead()
        refreshLayout.setOnRefreshListener { loadActiveMessages(true) }
    }

    fun loadActiveMessages(isRefresh: Boolean) {
        messageRequest.messageType = "15"
        messageRequest.userId = PreferenceUtils.getValue(this, "user_id", "").toString()
        val requestBodyRequest = AESUtil.encryptRequest(messageRequest)
        httpRequest(apiStores.getMessageList(requestBodyRequest),
            {
                if (it != null) {
                    activeList.clear()
                    messageResult = it
                    // Example: a result with 3 items refills the list to 3 rows and shows
                    // refreshLayout, while a result with 0 or null items leaves the list emptied
                    // and shows llNoDataRoot instead.
                    if (it.items != null && it.items.size > 0) {
                        activeList.addAll(it.items)
                        adapter!!.notifyDataSetChanged()
                        refreshLayout.visibility = View.VISIBLE
                        llNoDataRoot.visibility = View.GONE
                    } else {
                        refreshLayout.visibility = View.GONE
                        llNoDataRoot.visibility = View.VISIBLE
                    }
                } else {
                    // A null result hides the list but leaves the earlier rows in activeList
                    // untouched.
                    refreshLayout.visibility = View.GONE
                    llNoDataRoot.visibility = View.VISIBLE
                }
                // Only a pull-triggered load ends the refresh animation, and the error callback
                // below does the same, so a failed pull still stops the spinner.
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
