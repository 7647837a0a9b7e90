/*
 * Shows the system messages of type "10" in a pull-to-refresh list and tells the server they have
 * been read. onCreate builds the RecyclerView around the shared systemList. setupRefresh then
 * starts the first load and the read confirmation, and makes a pull gesture reload the list. Each
 * non-null response refills systemList in place and switches between the list and the empty-state
 * view. Tapping a row hands that item's messageType and extras to PushMsgUtils.
 */
package com.renbevo.houseclient_product.ui.activity.message

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.message.ActiveMessageAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.PushMsgUtils
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.request.message.ConfirmationMessageRequest
import com.renbevo.houseclient_product.model.request.message.MessageRequest
import com.renbevo.houseclient_product.model.result.message.MessageItem
import com.renbevo.houseclient_product.model.result.message.MessageResult
import kotlinx.android.synthetic.main.activity_system_message.*

class SystemMessageActivity : BaseActivity<BaseViewModel>() {
    // The adapter holds this same list, so it is cleared and refilled rather than reassigned;
    // after notifyDataSetChanged the adapter shows the new rows.
    private val systemList = ArrayList<MessageItem>()
    private var adapter: ActiveMessageAdapter? = null
    private var messageRequest = MessageRequest()
    private var confirmationRequest = ConfirmationMessageRequest()

    // Keeps the last non-null response; nothing in this class reads it back.
    private var messageResult: MessageResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message)
        initView()
        setupRefresh()
    }

    private fun initView() {
        tvTitle.setTitleName("系统消息")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The null check means the adapter is built only once, so it always keeps the reference to
        // systemList.
        if (adapter == null) {
            adapter = ActiveMessageAdapter(R.layout.item_system_message, systemList)
        }
        recyclerView.adapter = adapter
    }

    /**
     * 发送消息已读
     */
    private fun confirmationMessage() {
        // Uses the same type "10" that getSysMessage fetches, so it marks the messages this screen
        // lists.
        confirmationRequest.messageType = "10"
        confirmationRequest.userId = PreferenceUtils.getValue(this, "user_id", "").toString()
        val apiStores = apiStores
        val newParams = AESUtil.encryptRequest(confirmationRequest)
        val call = apiStores.confirmationMessage(newParams)
        // Only a non-null result is logged; both failure callbacks are empty, so a failed
        // confirmation goes unnoticed.
        httpRequestString(call, { confirmationResult ->
            if (confirmationResult != null)
                LogUtils.logError("confirmation==", "消息已读")
        },
                {}, {})
    }

    private fun setupRefresh() {
        // The first load passes false, so no finishRefresh is called, since no pull gesture is
        // running yet.
        getSysMessage(false)
        confirmationMessage()
        refreshLayout.setOnRefreshListener {
            // A pull passes true so the refresh spinner is ended in both the success and the error
            // callback.
            getSysMessage(true)
        }
    }

    /**
     * 获取系统消息列表
     */
    fun getSysMessage(showLoading: Boolean) {
        messageRequest.messageType = "10"
        messageRequest.userId = PreferenceUtils.getValue(activity, "customer_id", "").toString()

        val apiStores = apiStores
        val newParams = AESUtil.encryptRequest(messageRequest)
        val call = apiStores.getMessageList(newParams)

        // The last argument is the negation of showLoading: the first load passes true and a
        // pull-to-refresh passes false.
        httpRequest(call, { messageResult ->
            if (showLoading) refreshLayout.finishRefresh()

            if (messageResult != null) {
                // The list is cleared before the emptiness check, so old rows are dropped even
                // when the new response has no items; that branch hides the list view.
                systemList.clear()
                this.messageResult = messageResult
                if (messageResult.items != null && messageResult.items!!.size > 0) {
                    systemList.addAll(messageResult.items!!)
                    adapter!!.notifyDataSetChanged()
                    // The listener is set again on each non-empty response. It reads systemList
                    // when the tap happens, so position indexes the current contents.
                    adapter!!.setOnItemClickListener { _, _, position ->
                        if(!AppUtils.isClickAllowed()) return@setOnItemClickListener
                        StatEvents.recordEvent("10089", "系统消息列表")
                        val messageItem = systemList[position]
                        // Each item must carry messageType and extras, or the tap is ignored.
                        val messageType = messageItem.messageType ?: return@setOnItemClickListener
                        val extras = messageItem.extras ?: return@setOnItemClickListener
                        PushMsgUtils.instance.routePushMessage(false, this, messageType, extras)
                    }
                    refreshLayout.visibility = View.VISIBLE
                    llNoDataRoot.visibility = View.GONE
                } else {
                    refreshLayout.visibility = View.GONE
                    llNoDataRoot.visibility = View.VISIBLE
                }
            } else {
                // A null response gets the same empty-state view as an empty item list.
                refreshLayout.visibility = View.GONE
                llNoDataRoot.visibility = View.VISIBLE
            }
        }, { _ ->
            if (showLoading) refreshLayout.finishRefresh()
        }, {}, MessageResult::class.java,!showLoading)
    }
}
