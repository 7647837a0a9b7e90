/*
 * Exercises the live section end to end under Robolectric: the live tab's list and paging, search,
 * the upcoming-session preview, the live player with its chat room, replays, and two developer
 * screens. The helpers lay views out at a fixed 1080×1920 so that list rows exist and synthetic
 * touches land, send drags to the refresh layout, and read the latest dialog and the next started
 * conversation. Loads and sends finish asynchronously, so many checks poll with waitUntil. Started
 * activities are consumed from the application's shadow in order, so each read sees the next one.
 * Calling signIn decides whether chat and advisory open, or a login prompt appears instead.
 */
package com.renbevo.houseclient_product.jobs

import android.content.ComponentName
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePlayBackActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePlayerActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePreVueActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePushActivity
import com.renbevo.houseclient_product.ui.activity.live.LiveVideoPlayerActivity
import com.renbevo.houseclient_product.ui.activity.live.SearchLiveActivity
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import com.renbevo.houseclient_product.ui.fragment.live.LiveFragment
import com.renbevo.houseclient_product.ui.view.video.CValnoVel
import com.tencent.rtmp.TXLiveConstants
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The live list (tab 2), search, preview, watching a live stream and its chat room, replays, dev screens. */
class LiveJobsTest : AppTestCase() {

    /**
     * Starts the app, switches to the live tab and waits for the first page of sessions, which
     * fills asynchronously.
     */
    private fun openLiveTab(): MainActivity {
        val main = startApp().get()
        click(main.findViewById(R.id.rbHome))
        assertTrue(waitUntil { list(main).adapter!!.itemCount > 0 })
        return main
    }

    private fun list(main: MainActivity): RecyclerView = main.findViewById(R.id.rvLive)

    /**
     * Measures and lays out the whole window at exactly 1080×1920. Without this a RecyclerView in
     * a test may have no size and bind no rows, so findViewHolderForAdapterPosition would return
     * null.
     */
    private fun laidOut(v: View) {
        v.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.rootView.layout(0, 0, 1080, 1920)
    }

    /**
     * Lays the window out again before each tap because the list may have changed since the last
     * pass; the !! fails the test if the row is still not bound.
     */
    private fun tapItem(rv: RecyclerView, position: Int) {
        laidOut(rv)
        click(rv.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** A finger drag of dy pixels over the refresh layout (down positive: pull to refresh; up: load more). */
    private fun pull(layout: View, dy: Float) {
        laidOut(layout)
        val t = SystemClock.uptimeMillis()
        // All four events share one timestamp and x = 500, while y goes 800, 800 + dy/2, 800 + dy.
        // For example, dy = −600 drags from 800 to 500 to 200.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 800f, MotionEvent.ACTION_MOVE to 800f + dy / 2, MotionEvent.ACTION_MOVE to 800f + dy, MotionEvent.ACTION_UP to 800f + dy)) {
            val e = MotionEvent.obtain(t, t, action, 500f, y, 0)
            layout.dispatchTouchEvent(e)
            e.recycle()
        }
        settle()
    }

    /**
     * Reads every text in the newest dialog's window, and throws if no dialog has been shown yet.
     */
    private fun latestDialogTexts() = texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)

    /**
     * Consumes the next started activity, requires it to be the conversation screen, and returns
     * the targetId query parameter of its data URI. In these tests that value is "keeper_"
     * followed by the host's work number.
     */
    private fun conversationTarget(): String? {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component!!.className)
        return intent.data!!.getQueryParameter("targetId")
    }

    @Test
    fun liveListPagesAndOpensEachStatusItsScreen() {
        val main = openLiveTab()
        val rv = list(main)
        laidOut(rv)
        val shown = texts(rv)
        // Live first, then upcoming (with its planned time), then the replays.
        assertEquals(listOf("外滩云锦 江景样板间直播", "西溪湿地府 开盘预告", "陆家嘴花园 精装交付标准讲解", "莘庄绿苑 地铁口好房回放"),
            shown.filter { it.contains(" ") && !it.startsWith("预告") && !it.contains("㎡") })
        assertTrue(shown.any { it.startsWith("预告") })
        // Load-more past the last page keeps the four sessions, neither lost nor doubled.
        pull(main.findViewById(R.id.refreshLayout), -600f)
        // A dy of −600 drags upward; past the last page the adapter must still hold exactly four
        // items.
        assertEquals(4, rv.adapter!!.itemCount)

        // Each status opens its own screen: the live row opens the player, the upcoming row opens
        // the preview with the host's work number, and the replay row opens the video player.
        tapItem(rv, 0)
        val live = followStarted(LivePlayerActivity::class.java).get()
        assertEquals("外滩云锦 江景样板间直播", live.findViewById<android.widget.TextView>(R.id.tvLiveTitle).text.toString())
        tapItem(rv, 1)
        // Only the live tap is followed to a running activity; the other two taps are only read
        // from the started-activity queue.
        val preview = shadowOf(app).nextStartedActivity
        assertEquals(LivePreVueActivity::class.java.name, preview.component!!.className)
        assertEquals("HK003", preview.getStringExtra("workNo"))
        tapItem(rv, 2)
        assertEquals(LiveVideoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A list load that fails offline still ends, so a pull once back online loads the list. */
    @Test
    fun liveListFailingOfflineLoadsOnTheNextPull() {
        // Requests point at an unreachable address and the active network is cleared before the
        // app starts, so the first list load fails.
        pointRequestsAt(deadUrl())
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The online network info is kept so that it can be restored later.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val main = startApp().get()
        click(main.findViewById(R.id.rbHome))
        // The 1.5 s wait lets the failing load run its course, and the list must stay empty.
        settle(1500)
        assertEquals(0, list(main).adapter!!.itemCount)

        pointRequestsAt(server.url())
        network.setActiveNetworkInfo(online)
        // A new service is built after the address is restored and set on the live tab's view
        // model, so the pull uses it. single() fails unless exactly one live fragment exists.
        main.supportFragmentManager.fragments.filterIsInstance<LiveFragment>().single().viewModel!!.apiStores =
            ServiceFactory.createRetrofitService(ApiStores::class.java)
        // A dy of 600 drags downward, which pulls to refresh.
        pull(main.findViewById(R.id.refreshLayout), 600f)
        assertTrue(waitUntil { list(main).adapter!!.itemCount == 4 })
    }

    @Test
    fun searchFindsSessionsByTrimmedKeywords() {
        val main = openLiveTab()
        click(main.findViewById(R.id.tvHeaderHomePagerSearch))
        val search = followStarted(SearchLiveActivity::class.java).get()
        val box = search.findViewById<EditText>(R.id.etHeaderLiveSearch)
        val results = search.findViewById<RecyclerView>(R.id.rvSearchLive)
        // The keyword has spaces around it, yet the search must still return exactly one session.
        box.setText("  莘庄 ")
        // The soft keyboard's search action comes without a key event.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitUntil { results.adapter!!.itemCount == 1 })
        laidOut(results)
        assertTrue(texts(results).contains("莘庄绿苑 地铁口好房回放"))
        // Tapping the found replay opens the video player, just as tapping it in the list does.
        tapItem(results, 0)
        assertEquals(LiveVideoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Cancel closes the search screen.
        click(search.findViewById(R.id.tvSearchCancel))
        assertTrue(search.isFinishing)
    }

    @Test
    fun previewShowsHostCardAndAsksGuestsToLogInBeforeChat() {
        val main = openLiveTab()
        tapItem(list(main), 1)
        val preview = followStarted(LivePreVueActivity::class.java).get()
        // The host card loads asynchronously, and its satisfaction line shows that it has arrived.
        assertTrue(waitUntil { texts(preview.window.decorView).any { it.startsWith("满意度：") } })
        val shown = texts(preview.window.decorView)
        assertTrue(shown.toString(), shown.contains("西溪湿地府 开盘预告"))
        assertTrue(shown.toString(), shown.any { it.startsWith("主营区域：") } && shown.any { it.startsWith("擅长领域：") })
        // Tapping the first of the listed buildings opens that building's details.
        val buildings = preview.findViewById<RecyclerView>(R.id.rvLiveMainBuilding)
        assertTrue(buildings.adapter!!.itemCount > 0)
        tapItem(buildings, 0)
        val details = shadowOf(app).nextStartedActivity
        assertEquals(BuildingDetailsActivity::class.java.name, details.component!!.className)

        click(preview.findViewById(R.id.tvOnlineAdvisory))
        // A guest who asks for advice gets a login prompt, and no screen is started.
        assertTrue(latestDialogTexts().containsAll(listOf("温馨提示", "请前往登录")))
        assertNull(shadowOf(app).nextStartedActivity)
        signIn()
        click(preview.findViewById(R.id.tvOnlineAdvisory))
        // Once the user is signed in, the same tap opens a conversation with the preview's host,
        // HK003.
        assertEquals("keeper_HK003", conversationTarget())
    }

    private fun openLiveNow(): LivePlayerActivity {
        val main = openLiveTab()
        tapItem(list(main), 0)
        return followStarted(LivePlayerActivity::class.java).get()
    }

    @Test
    fun watchingLiveShowsViewersBuildingsHostAndLikes() {
        signIn()
        val main = openLiveTab()
        // The fourth text shown in the list is read as the live session's like count; the final
        // check expects it to be one higher after a refresh.
        val likesBefore = texts(list(main))[3]
        tapItem(list(main), 0)
        val live = followStarted(LivePlayerActivity::class.java).get()
        // The player keeps the screen on while it is open.
        assertTrue(live.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val viewers = live.findViewById<android.widget.TextView>(R.id.tvLivePeopleNum).text.toString()
        // viewers doubles as the failure message, so a low count shows its actual value.
        assertTrue(viewers, viewers.toInt() >= 128)

        click(live.findViewById(R.id.ivLiveBuilding))
        // The buildings button opens a dialog listing two buildings, and the host area opens a
        // dialog with the host's name and title.
        assertTrue(latestDialogTexts().containsAll(listOf("外滩云锦", "陆家嘴花园")))
        click(live.findViewById(R.id.rlLiveUserInfo))
        assertTrue(latestDialogTexts().contains("张明 · 金牌置业顾问"))
        click(live.findViewById(R.id.tvLiveRoomAdvisory))
        // The user is signed in, so advisory from the live room goes straight to a conversation
        // with the live host, HK001.
        assertEquals("keeper_HK001", conversationTarget())

        click(live.findViewById(R.id.ivLiveLike))
        // A toast confirms the like at once; the counted like is checked at the end of the test.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        // Sharing to a WeChat friend hands WeChat the live's share page and text.
        click(live.findViewById(R.id.ivLiveShare))
        click(ShadowDialog.getLatestDialog()!!.findViewById(R.id.ll_wechat))
        // The hand-off to WeChat is not immediate, so the test polls for a started activity before
        // reading it.
        assertTrue(waitUntil { shadowOf(app).peekNextStartedActivity() != null })
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // The share link is the server's base URL followed by the session's id, 501.
        assertEquals(server.url() + "h5/?liveid=501#/liveShare", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals("张明 在示例家园 线上直播，足不出户选房看房聊房", toWeChat.getStringExtra("_wxobject_description"))
        // Back on the list, pulling down reloads page 1 with the like counted.
        pull(main.findViewById(R.id.refreshLayout), 600f)
        // The refresh reloads page 1, whose first row must show one like more than before.
        assertTrue(waitUntil { texts(list(main))[3] == (likesBefore.toInt() + 1).toString() })
    }

    @Test
    fun liveChatRoomJoinsSendsReceivesAndLeaves() {
        signIn()
        // The controller is kept so that the player's lifecycle can later be driven through to
        // destroy.
        val controller = run {
            val main = openLiveTab()
            tapItem(list(main), 0)
            followStarted(LivePlayerActivity::class.java)
        }
        val live = controller.get()
        val viewers = live.findViewById<android.widget.TextView>(R.id.tvLivePeopleNum).text.toString().toInt()
        // One second of main-looper time lets the delayed chat-room join run; its toast confirms
        // the join.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        settle()
        assertEquals("加入聊天室成功", ShadowToast.getTextOfLatestToast())
        val chat = live.findViewById<View>(R.id.chatListView)
        // Once the join succeeds, an arrival notice appears in the chat list.
        assertTrue(waitUntil { texts(chat).any { it.contains("进入直播间") } })

        val input = live.findViewById<EditText>(R.id.etLiveInput)
        input.setText("  几号楼有房？ ")
        // The keyboard's send action posts the trimmed text and clears the input box.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        settle()
        assertTrue(texts(chat).toString(), texts(chat).contains("几号楼有房？"))
        assertEquals("", input.text.toString())

        val reply = TextMessage.obtain("3号楼还有")
        reply.userInfo = UserInfo("keeper_HK001", "张明", null)
        // Injects a text message from the host into the session's chat room, addressed by its
        // imGroupId with the CHATROOM type, as if it had arrived from the server.
        RongIMClient.receiveMessage(Message.obtain(live.liveInfo!!.imGroupId, Conversation.ConversationType.CHATROOM, reply))
        settle()
        assertTrue(texts(chat).toString(), texts(chat).contains("3号楼还有"))

        // Destroying the player leaves the chat room, and a toast confirms it.
        controller.pause().stop().destroy()
        settle()
        assertEquals("退出聊天室成功", ShadowToast.getTextOfLatestToast())
        // The backend counted the visit: the next viewer sees one more.
        val again = openLiveNow()
        // viewers was read on the first visit, so the second visit must show exactly that count
        // plus one.
        assertEquals(viewers + 1, again.findViewById<android.widget.TextView>(R.id.tvLivePeopleNum).text.toString().toInt())
    }

    @Test
    fun guestInLiveRoomIsAskedToLogInAndJoinsNoChat() {
        val live = openLiveNow()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        settle()
        // Without sign-in the room never joins chat, and its login strip stays visible; tapping
        // the strip opens the same login prompt as the preview does.
        assertFalse(live.chatJoined)
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.vLiveLogin).visibility)
        click(live.findViewById(R.id.vLiveLogin))
        assertTrue(latestDialogTexts().containsAll(listOf("温馨提示", "请前往登录")))
        click(live.findViewById(R.id.tvLiveRoomAdvisory))
        // For a guest, the advisory button starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        // Likes need no login.
        click(live.findViewById(R.id.ivLiveLike))
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun liveWithUnplayableAddressIsRefused() {
        // The info extra is the session JSON the player reads. Its playUrlFlv ends in .m3u8, so
        // the player refuses it with a toast.
        val info = "{\"lbcRecordId\":\"501\",\"workNo\":\"HK001\",\"title\":\"t\",\"playUrlFlv\":\"http://127.0.0.1/live/501.m3u8\",\"imGroupId\":\"chatroom_501\"}"
        launch(LivePlayerActivity::class.java, android.content.Intent(app, LivePlayerActivity::class.java).putExtra("info", info))
        assertEquals("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun replayPlaysTheRecordingAndOpensChatWithTheHost() {
        signIn()
        val main = openLiveTab()
        tapItem(list(main), 2)
        val replay = followStarted(LiveVideoPlayerActivity::class.java).get()
        // The replay screen sets FLAG_SECURE on its window.
        assertTrue(replay.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val shown = texts(replay.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("陆家嘴花园 精装交付标准讲解", "张明")))
        // the recording, once prepared, waits for the tap on play
        val player = replay.findViewById<CValnoVel>(R.id.spBuildingVideoInfo)
        // No media plays here, so the test calls the VideoView's prepared listener by hand; the
        // player must then wait instead of starting.
        shadowOf(player.findViewById<VideoView>(R.id.app_video_box)).onPreparedListener.onPrepared(null)
        assertFalse(player.isPlaying)
        click(player.findViewById(R.id.app_video_play))
        assertTrue(player.isPlaying)
        // two taps on the speed button step it 1.0X → 1.25X → 1.5X and reach the screen's callback
        val speed = player.findViewById<TextView>(R.id.tv_speed)
        click(speed)
        click(speed)
        assertEquals("1.5X", speed.text.toString())
        // The screen's speed callback logs the new rate as "1.5" under this tag, which shows that
        // the button reached it.
        assertTrue(ShadowLog.getLogsForTag("chh BuildingVideoActivity").any { it.msg == "1.5" })
        click(replay.findViewById(R.id.tvLiveRoomAdvisory))
        assertEquals("keeper_HK001", conversationTarget())
        // Close finishes the replay screen.
        click(replay.findViewById(R.id.ivClose))
        assertTrue(replay.isFinishing)
    }

    @Test
    fun pushAndPlaybackDevScreensOpenAndHandleTheirEvents() {
        for (type in listOf(LivePushActivity::class.java, LivePlayBackActivity::class.java)) {
            // getActivityInfo throws if an activity is not declared in the manifest, so this loop
            // fails unless both screens are registered.
            app.packageManager.getActivityInfo(ComponentName(app, type), 0)
        }
        val push = launch(LivePushActivity::class.java).get()
        // begun counts the log lines that report the push-begin event, that is, how many pushes
        // have started.
        val begun = { ShadowLog.getLogsForTag("renbevo").count { it.msg.startsWith("receive event: ${TXLiveConstants.PUSH_EVT_PUSH_BEGIN}") } }
        // The first tap starts pushing and logs the begin event once.
        click(push.findViewById(R.id.pusher_btn_start))
        assertEquals(1, begun())
        // The second tap stops the push instead of starting it again.
        click(push.findViewById(R.id.pusher_btn_start))
        assertEquals(1, begun())
        // The text in the event's EVT_MSG is shown unchanged as a toast.
        push.onPushEvent(1103, Bundle().apply { putString("EVT_MSG", "硬编码启动失败") })
        assertEquals("硬编码启动失败", ShadowToast.getTextOfLatestToast())
        push.onPushEvent(-1307, Bundle().apply { putString("EVT_MSG", "网络断连") })
        // After the −1307 event, the pusher view is gone.
        assertEquals(View.GONE, push.findViewById<View>(R.id.mPusherView).visibility)

        val playBack = launch(LivePlayBackActivity::class.java).get()
        click(playBack.findViewById(R.id.rlLiveUserInfo))
        assertTrue(latestDialogTexts().toString(), latestDialogTexts().any { it.contains("测试用户") })
        // The progress and duration are shown as hh:mm:ss. 65 becomes 00:01:05, and 3725 = 3600 +
        // 120 + 5 becomes 01:02:05.
        playBack.onPlayEvent(com.tencent.rtmp.TXVodPlayer(playBack), TXLiveConstants.PLAY_EVT_PLAY_PROGRESS,
            Bundle().apply { putInt(TXLiveConstants.EVT_PLAY_PROGRESS, 65); putInt(TXLiveConstants.EVT_PLAY_DURATION, 3725) })
        val shown = texts(playBack.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("00:01:05", "01:02:05")))
    }
}
