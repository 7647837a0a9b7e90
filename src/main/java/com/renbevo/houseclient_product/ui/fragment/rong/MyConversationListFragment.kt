package com.renbevo.houseclient_product.ui.fragment.rong

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobstat.StatService
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.model.result.message.MessageNotReadResult
import com.renbevo.houseclient_product.ui.activity.message.ActiveMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SubscribeMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SystemMessageActivity
import io.rong.imkit.fragment.ConversationListFragment
import kotlinx.android.synthetic.main.fragment_my_conversation_list.view.*

/**
 * The messages tab: the system, subscription and activity-centre rows (each with its unread
 * count, latest summary and time, opening its message list) above the IM conversation list.
 */
class MyConversationListFragment : ConversationListFragment() {
    private var header: View? = null
    private var messageNum: MessageNotReadResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val header = inflater.inflate(R.layout.fragment_my_conversation_list, root, false)
        root.addView(header)
        super.onCreateView(inflater, root, savedInstanceState)?.let {
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        header.rl_rc_fr_system.setOnClickListener {
            startActivity(Intent(activity, SystemMessageActivity::class.java))
        }
        header.rl_rc_fr_subscribe.setOnClickListener {
            startActivity(Intent(activity, SubscribeMessageActivity::class.java))
        }
        header.rl_rc_fr_active.setOnClickListener {
            startActivity(Intent(activity, ActiveMessageActivity::class.java))
        }
        this.header = header
        showUnreadCounts()
        return root
    }

    override fun onDestroyView() {
        header = null
        super.onDestroyView()
    }

    /**
     * Shows the unread counts of the message lists that MainActivity puts under "messageNum".
     */
    fun updateUnreadCounts(bundle: Bundle) {
        messageNum = bundle.getSerializable("messageNum") as? MessageNotReadResult
        showUnreadCounts()
    }

    private fun showUnreadCounts() {
        val header = header ?: return
        val result = messageNum ?: return
        showRow(header.rc_fr_system_message_num, header.rc_fr_system_message, header.rc_fr_system_message_time,
                result.systemNotificationUnreadCount, result.systemNotificationSummary, result.systemNotificationTime)
        showRow(header.rc_fr_subscribe_message_num, header.rc_fr_subscribe_message, header.rc_fr_subscribe_message_time,
                result.subscriptionMessageUnreadCount, result.subscriptionMessageSummary, result.subscriptionMessageTime)
        showRow(header.rc_fr_active_message_num, header.rc_fr_active_message, header.rc_fr_active_time,
                result.activityCenterUnreadCount, result.activityCenterSummary, result.activityCenterTime)
    }

    /**
     * A count of "0" or none hides the badge; more than 99 shows "99+".
     */
    private fun showRow(numView: TextView, summaryView: TextView, timeView: TextView, count: String?, summary: String?, time: String?) {
        val num = count?.toIntOrNull() ?: 0
        numView.visibility = if (num > 0) View.VISIBLE else View.GONE
        numView.text = if (num > 99) "99+" else num.toString()
        summaryView.text = summary ?: ""
        timeView.text = time ?: ""
    }

    /**
     * Called when the tab is left: ends the page's stay time, as BaseFragment does on stop.
     */
    fun trackStayStart() {
        activity?.let { StatService.onPageEnd(it, javaClass.name) }
    }

    /**
     * Called when the tab is entered: starts the page's stay time.
     */
    fun trackStayEnd() {
        activity?.let { StatService.onPageStart(it, javaClass.name) }
    }
}
