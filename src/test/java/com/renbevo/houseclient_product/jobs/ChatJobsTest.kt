/*
 * Covers the Rong private chat flows: incoming messages, opening a conversation from the list or a
 * push, the plus panel's plugins and camera permission, report and schedule cards, call records on
 * the test server, and the floating housekeeper window. Most tests start with chatWith, which
 * signs in, shows the Messages tab, injects a first message through receive, taps its row and
 * launches the conversation intent that tap started. Views are found by walking the tree with find
 * and withText, not by ids, and list rows through row, which scrolls and lays out the ListView so
 * off-screen rows get built.
 */
package com.renbevo.houseclient_product.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spanned
import android.text.style.URLSpan
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.rong.RongContext
import com.renbevo.houseclient_product.commom.rong.message.ReportMessage
import com.renbevo.houseclient_product.commom.rong.message.ScheduleRemindMessage
import com.renbevo.houseclient_product.commom.utils.MessageWindowUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.VisitedBuildingsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import io.rong.callkit.RongCallKit
import io.rong.calllib.RongCallCommon
import io.rong.imkit.widget.provider.TakingPicturesActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ContactNotificationMessage
import io.rong.message.TextMessage
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Private chat with its plus panel, the message cards, calls, chat profiles, Rong pushes, the floating window. */
class ChatJobsTest : AppTestCase() {

    /** RongContext is made once per process: let it read this test's app, as it reads the one app of a real process. */
    @Before
    fun pointRongContextAtApp() {
        // Reflection writes the singleton's private field "context"; setAccessible is needed
        // because the field is not public.
        RongContext::class.java.getDeclaredField("context").apply { isAccessible = true }.set(RongContext.getInstance(), app)
    }

    /**
     * Wraps the content in a PRIVATE message from the sender and hands it to
     * RongIMClient.receiveMessage, as a server push would.
     */
    private fun receive(from: String, content: MessageContent) =
        RongIMClient.receiveMessage(Message.obtain(from, Conversation.ConversationType.PRIVATE, content))

    /**
     * Depth-first search in child order: the root itself first, then each child's subtree; null
     * when nothing matches.
     */
    private fun find(root: View, pick: (View) -> Boolean): View? {
        if (pick(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), pick)?.let { return it }
        return null
    }

    /**
     * Only shown TextViews with exactly this text count; the !! makes the test fail at once when
     * there is none.
     */
    private fun withText(root: View, text: String) = find(root) { it is TextView && it.text.toString() == text && it.isShown }!!

    /** Scrolls [list] to the row whose texts hold [text]. */
    private fun row(list: ListView, text: String): View? {
        // For each position, setSelection scrolls there and a forced 1080 x 1800 layout builds the
        // rows around it; a row matches when any of its texts contains the given text as a
        // substring, and the first match returns.
        for (p in 0 until list.count) {
            list.setSelection(p)
            list.layout(0, 0, 1080, 1800)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> text in t } }?.let { return it }
        }
        return null
    }

    private fun tapRow(list: ListView, text: String) {
        // The failure message lists every text the list held.
        assertTrue(texts(list).toString(), waitUntil { row(list, text) != null })
        val row = row(list, text)!!
        // performItemClick with the row's real position and id 0 runs the list's item listener as
        // a tap would.
        list.performItemClick(row, list.getPositionForView(row), 0)
        settle()
    }

    /** Signs in, opens the Messages tab, lets [keeper] write first and opens the chat from the conversation list. */
    private fun chatWith(keeper: String, first: String): Activity {
        signIn()
        val main = startApp().get()
        click(main.rbMessage)
        receive(keeper, TextMessage.obtain(first))
        // The conversation list fragment holds exactly one ListView, found by type.
        val list = find(main.getConversationListFragment().view!!) { it is ListView } as ListView
        tapRow(list, first)
        val view = shadowOf(app).nextStartedActivity
        // The row opens a view intent whose URI path is /conversation/private;
        // ConversationActivity is launched with it.
        assertEquals("/conversation/private", view.data!!.path)
        return launch(ConversationActivity::class.java, view).get()
    }

    private fun chatList(chat: Activity) = find(chat.window.decorView) { it is ListView } as ListView

    @Test
    fun privateChatSendsTextAndOpensPlusPanelPlugins() {
        val chat = chatWith("keeper_HK001", "您好，我是张明")
        val root = chat.window.decorView
        assertTrue(texts(root).toString(), "张明" in texts(root))
        (find(root) { it is EditText } as EditText).setText("周六可以看房吗")
        click(withText(root, "发送"))
        assertTrue(waitUntil { row(chatList(chat), "周六可以看房吗") != null })
        // the sent text's white letters stand on a dark bubble
        val sent = (row(chatList(chat), "周六可以看房吗") as ViewGroup).getChildAt(0)
        // The row's first child is drawn into an ARGB bitmap and pixel (1, 1) is sampled; it must
        // be fully opaque with luminance below 0.5.
        val bubble = Bitmap.createBitmap(sent.width, sent.height, Bitmap.Config.ARGB_8888).also { sent.draw(Canvas(it)) }.getPixel(1, 1)
        assertTrue(Integer.toHexString(bubble), Color.alpha(bubble) == 255 && Color.luminance(bubble) < 0.5f)
        click(withText(root, "名片"))
        assertTrue(waitUntil { "张明 · 金牌置业顾问" in texts(ShadowDialog.getLatestDialog().window!!.decorView) })
        ShadowDialog.getLatestDialog().dismiss()
        click(withText(root, "+"))
        // The camera plugin is the second child of the parent that holds the 图片 label; the first
        // child, tapped later, is the album.
        val camera = find(root) { it is TextView && it.text == "图片" && it.isShown }!!.let { (it.parent as ViewGroup).getChildAt(1) }
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        click(camera)
        // With the camera denied, the tap starts only the system permission request, which has no
        // component.
        assertNull(shadowOf(chat).nextStartedActivity.component) // the permission dialog, not the camera
        assertTrue(Manifest.permission.CAMERA in shadowOf(chat).lastRequestedPermission.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        settle()
        click(camera)
        // Once the permission is granted, the same tap starts TakingPicturesActivity.
        assertEquals(TakingPicturesActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        click((camera.parent as ViewGroup).getChildAt(0))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).nextStartedActivity.action) // the album
        click(withText(root, "楼盘"))
        assertEquals(VisitedBuildingsActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // a link without a title opens the same chat under an empty title
        val link = chat.intent.data!!
        // The rebuilt URI keeps only targetId; an activity that is not finishing shows that a
        // missing title is accepted.
        val untitled = link.buildUpon().clearQuery().appendQueryParameter("targetId", link.getQueryParameter("targetId")).build()
        assertFalse(launch(ConversationActivity::class.java, Intent(Intent.ACTION_VIEW, untitled)).get().isFinishing)
    }

    @Test
    fun pickedVisitedBuildingIsSentAsACardThatOpensTheBuilding() {
        val chat = chatWith("keeper_HK001", "想看哪个楼盘？")
        click(withText(chat.window.decorView, "+"))
        click(withText(chat.window.decorView, "楼盘"))
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The building plugin starts for a result; launching its intent and passing the result
        // back through receiveResult mimics the system round trip.
        val visited = launch(VisitedBuildingsActivity::class.java, pick.intent).get()
        assertTrue(texts(visited.window.decorView).toString(), "我浏览过的楼盘" in texts(visited.window.decorView))
        val rows = visited.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitUntil { rows.childCount > 0 })
        click(rows.getChildAt(0))
        assertEquals(Activity.RESULT_OK, shadowOf(visited).resultCode)
        // The picked building travels as JSON in the data extra; its buildingAlias finds the card
        // row, and its id must come back as the buildingId of the details intent.
        val building = JSONObject(shadowOf(visited).resultIntent.getStringExtra("data"))
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(visited).resultIntent)
        settle()
        val alias = building.getString("buildingAlias")
        tapRow(chatList(chat), alias)
        val details = shadowOf(app).nextStartedActivity
        assertEquals(BuildingDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(building.getString("id"), details.getStringExtra("buildingId"))
    }

    @Test
    fun reportAndScheduleCardsOpenTheirPages() {
        val chat = chatWith("keeper_HK002", "看房报告已生成")
        receive("keeper_HK002", ReportMessage().apply { reportId = "70001"; userName = "张先生"; buildingAlias = "外滩云锦"; shareUrl = "" })
        receive("keeper_HK002", ScheduleRemindMessage().apply { scheduleType = "看房提醒"; scheduleTime = "明天 10:00"; buildingAlias = "陆家嘴花园" })
        receive("keeper_HK002", TextMessage.obtain("详情见 http://127.0.0.1/h5/notice/1"))
        // The report card's row text is built as userName + 的看房报告- + buildingAlias.
        tapRow(chatList(chat), "张先生的看房报告-外滩云锦")
        // The report link is AppConfig.h5BaseUrl + index.html?orderId=<reportId>#/hreport, so
        // reportId 70001 gives index.html?orderId=70001#/hreport.
        assertEquals(AppConfig.h5BaseUrl + "index.html?orderId=70001#/hreport", shadowOf(app).nextStartedActivity.getStringExtra("linkUrl"))
        tapRow(chatList(chat), "看房提醒")
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("LookAtScheduleActivity"))
        val link = find(row(chatList(chat), "详情见")!!) { it is TextView && "详情见" in it.text } as TextView
        // A plain text link is turned into a URLSpan carrying the same URL.
        assertTrue((link.text as Spanned).getSpans(0, link.length(), URLSpan::class.java).any { it.url == "http://127.0.0.1/h5/notice/1" })
    }

    @Test
    fun answeredAndRejectedCallsAreSavedButAHangUpIsNot() {
        val chat = chatWith("keeper_HK001", "可以语音沟通")
        // Counts are taken relative to before, so records from earlier calls do not matter.
        val before = server.savedCalls().size
        click(withText(chat.window.decorView, "+"))
        click(withText(chat.window.decorView, "语音通话"))
        RongCallKit.remoteAnswers()
        assertTrue(waitUntil { server.savedCalls().size == before + 1 })
        // An answered call is saved with the callee and type 1.
        assertTrue(server.savedCalls().last(), server.savedCalls().last().contains("\"toUserid\":\"keeper_HK001\",\"type\":1"))
        click(withText(chat.window.decorView, "语音通话"))
        RongCallKit.remoteEnds(RongCallCommon.CallDisconnectedReason.REMOTE_REJECT)
        assertTrue(waitUntil { server.savedCalls().size == before + 2 })
        // A rejected call is saved with type 2.
        assertTrue(server.savedCalls().last().contains("\"type\":2"))
        click(withText(chat.window.decorView, "语音通话"))
        RongCallKit.remoteEnds(RongCallCommon.CallDisconnectedReason.HANGUP)
        // 1.5 s gives a save time to happen; the count must still be before + 2, so a hang-up
        // writes no record.
        settle(1500)
        assertEquals(before + 2, server.savedCalls().size)
    }

    @Test
    fun conversationListShowsChatUsersNamesAndKeepsUnknownIds() {
        signIn()
        val main = startApp().get()
        click(main.rbMessage)
        receive("keeper_HK003", TextMessage.obtain("我是王磊"))
        receive("stranger_1", TextMessage.obtain("陌生人的消息"))
        val list = main.getConversationListFragment().view!!
        // A known keeper id is shown by name once its profile loads.
        assertTrue(texts(list).toString(), waitUntil { "王磊" in texts(list) })
        // An id with no known profile is shown as the raw id.
        assertTrue("stranger_1" in texts(list))
    }

    @Test
    fun rongPushOpensItsConversationUnlessItIsAContactNotice() {
        signIn()
        // Connects with the token that sign-in stored under rytoken.
        RongIMClient.connect(PreferenceUtils.getValue(app, "rytoken", "") as String, null)
        receive("keeper_HK002", TextMessage.obtain("推送来的消息"))
        // The push extras PUSH_CONVERSATIONTYPE and PUSH_TARGETID on the MainActivity intent make
        // it start an ACTION_VIEW intent for that target.
        val push = Intent(app, MainActivity::class.java).putExtra("PUSH_CONVERSATIONTYPE", "PRIVATE").putExtra("PUSH_TARGETID", "keeper_HK002")
        launch(MainActivity::class.java, push)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("keeper_HK002", view.data!!.getQueryParameter("targetId"))
        receive("keeper_HK003", ContactNotificationMessage.obtain("Request", "keeper_HK003", "c100001", "加好友"))
        launch(MainActivity::class.java, Intent(push).putExtra("PUSH_TARGETID", "keeper_HK003"))
        // Drains every remaining started intent; none may be a view intent, since the latest
        // message from this target is a contact notice.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun housekeeperMessageReshowsTheFloatingWindowOnlyWhileItIsShowing() {
        chatWith("keeper_HK001", "您好")
        val window = MessageWindowUtils.instance
        window.show()
        window.hide(false, "张明", "您好")
        // After show and then hide, canShow reports false until a message brings the window back.
        assertTrue(!window.canShow())
        receive("keeper_HK001", TextMessage.obtain("在吗").apply { extra = "{\"keeperType\":\"2\"}" })
        settle()
        // A message with keeperType 2 leaves the window hidden.
        assertTrue(!window.canShow())
        receive("keeper_HK001", TextMessage.obtain("我在线").apply { extra = "{\"keeperType\":\"1\"}" })
        // A message with keeperType 1 makes it showable again.
        assertTrue(waitUntil { window.canShow() })
        window.reset()
        receive("keeper_HK001", TextMessage.obtain("我在线").apply { extra = "{\"keeperType\":\"1\"}" })
        settle()
        // After reset the same kind of message does not show the window.
        assertTrue(!window.isShowing)
    }
}
