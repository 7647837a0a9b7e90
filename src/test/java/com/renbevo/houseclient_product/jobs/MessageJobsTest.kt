/*
 * Robolectric tests of the messages tab, driven through the shared AppTestCase helpers. Each test
 * signs in, then opens either the tab or one of the message list activities, and checks what is
 * shown or which activity is started next. Chat traffic is injected with
 * RongIMClient.receiveMessage, so the test can watch the conversation list and the unread badge
 * respond. Started activities are popped one at a time from the application shadow's queue, so
 * each read consumes the intent it checks, and taps and reads must alternate in the same order.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.message.ActiveMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SubscribeMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SystemMessageActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The messages tab, its unread badge and the three message lists. */
class MessageJobsTest : AppTestCase() {

    /**
     * Starts the app, selects the messages radio button and returns the main activity together
     * with the conversation-list fragment's root view; the `!!` fails the test if that fragment
     * has no view yet.
     */
    private fun openMessagesTab(): Pair<MainActivity, View> {
        val main = startApp().get()
        click(main.rbMessage)
        return main to main.getConversationListFragment().view!!
    }

    /** Taps the row of a message list whose texts hold [text]. */
    private fun tapRow(activity: Activity, text: String) {
        // The list is looked up in the given activity, so the same helper serves the system,
        // subscription and activity-centre screens.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until some laid-out row holds the text; on failure the message prints every text
        // currently in the list.
        assertTrue(texts(list).toString(), waitUntil { texts(list).any { text in it } })
        // Only children currently attached to the RecyclerView are searched, and the first
        // matching row wins; first throws if no child matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { t -> text in t } }
        click(row)
    }

    /**
     * Pops the next queued start; it is null when nothing was started, so callers that add `!!`
     * fail at that point.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun messagesTabShowsListSummariesAndHousekeeperConversation() {
        signIn()
        val (main, tab) = openMessagesTab()
        assertEquals(1, main.mainViewPage.currentItem)
        // Both list summaries come from the backend, so the test waits for them rather than
        // reading them right after the tab opens.
        assertTrue(texts(tab).toString(), waitUntil { "外滩云锦本周六开盘，点击查看详情" in texts(tab) && "报名周末看房团，专车接送" in texts(tab) })
        // A private text message from a housekeeper id is pushed in, and its text should then
        // appear as a conversation row on the same tab.
        RongIMClient.receiveMessage(Message.obtain("keeper_HK001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好，我是您的置业顾问")))
        assertTrue(texts(tab).toString(), waitUntil { "您好，我是您的置业顾问" in texts(tab) })
        click(tab.findViewById(R.id.rl_rc_fr_active))
        assertEquals(ActiveMessageActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun badgeAddsServerCountsAndUnreadChats() {
        // Starting the app's own session with no chats lets the later badge checks count server
        // numbers alone until the test sends a chat.
        RongIMClient.connect("someone_else:x", null) // the app's own connect then starts with no chats
        signIn()
        val (main, tab) = openMessagesTab()
        val counts = listOf(R.id.rc_fr_system_message_num, R.id.rc_fr_subscribe_message_num, R.id.rc_fr_active_message_num)
        // The badge is checked only after all three per-list counts are visible, so it is read
        // once every count has loaded.
        assertTrue(waitUntil { counts.all { tab.findViewById<View>(it).visibility == View.VISIBLE } })
        assertEquals(View.VISIBLE, main.rlMessageNum.visibility)
        // reading the three lists leaves only the chat's unread message on the badge
        for (row in listOf(R.id.rl_rc_fr_system, R.id.rl_rc_fr_subscribe, R.id.rl_rc_fr_active)) {
            click(tab.findViewById(row))
            // Each tap only queues an intent, so the requested list activity is launched by hand;
            // opening it is what marks that list as read.
            launch(Class.forName(nextStarted().component!!.className) as Class<Activity>)
        }
        // The badge is recomputed directly; with all three lists read and no chat message yet, it
        // must hide.
        main.refreshMessageNum()
        assertTrue(waitUntil { main.rlMessageNum.visibility == View.GONE })
        // A single unread chat message is enough to bring the badge back.
        RongIMClient.receiveMessage(Message.obtain("keeper_HK003", Conversation.ConversationType.PRIVATE, TextMessage.obtain("新楼盘推荐")))
        assertTrue(waitUntil { main.rlMessageNum.visibility == View.VISIBLE })
    }

    @Test
    fun systemMessagesOpenTheirLinkOrBuilding() {
        signIn()
        val system = launch(SystemMessageActivity::class.java).get()
        tapRow(system, "服务公告")
        // The notice row hands its page to the next screen as the linkUrl extra, built from the
        // test server's base URL.
        assertEquals(server.url() + "h5/notice/1", nextStarted().getStringExtra("linkUrl"))
        tapRow(system, "楼盘开盘提醒")
        val building = nextStarted()
        assertEquals(BuildingDetailsActivity::class.java.name, building.component!!.className)
        // The opening-reminder row opens building details rather than a web page, and carries the
        // building id as a string extra.
        assertEquals("1001", building.getStringExtra("buildingId"))
    }

    @Test
    fun activityCentreOpensItsPageAsWebType1() {
        signIn()
        val active = launch(ActiveMessageActivity::class.java).get()
        tapRow(active, "周末看房团")
        val web = nextStarted()
        assertEquals(WebLinkActivity::class.java.name, web.component!!.className)
        assertEquals(server.url() + "h5/activity/1", web.getStringExtra("linkUrl"))
        // getIntExtra defaults to 0 here, so a missing webType extra also fails this check.
        assertEquals(1, web.getIntExtra("webType", 0))
    }

    @Test
    fun subscriptionMessagesOpenTheBuildingAndANewUserHasNone() {
        signIn()
        val subscribe = launch(SubscribeMessageActivity::class.java).get()
        tapRow(subscribe, "关注楼盘变价")
        val building = nextStarted()
        assertEquals(BuildingDetailsActivity::class.java.name, building.component!!.className)
        assertEquals("1001", building.getStringExtra("buildingId"))
        // A second account with no subscriptions must show the empty-state view and hide the
        // refresh layout.
        signIn("13900000001")
        val empty = launch(SubscribeMessageActivity::class.java).get()
        assertTrue(waitUntil { empty.findViewById<View>(R.id.llNoDataRoot).visibility == View.VISIBLE })
        assertEquals(View.GONE, empty.findViewById<View>(R.id.refreshLayout).visibility)
    }
}
