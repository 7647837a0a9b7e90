/*
 * Drives a building's share sheet and the WeChat entry activity, checking what leaves the app and
 * what comes back. The share test reads each intent the sheet starts toward the WeChat package and
 * rebuilds the sent request from that intent's extras. answer builds a response bundle and sends
 * it through the SDK to this app's own entry activity, then follows the activity that starts.
 * WeChatServers installs a JVM-wide https handler that answers the WeChat API paths from memory
 * and records every URL asked for. asked is never cleared, so checks on it use any rather than
 * counts.
 */
package com.renbevo.houseclient_product.jobs

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.WXUserInfoBean
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.view.TitleView
import com.renbevo.houseclient_product.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler
import java.util.Collections

/** Sharing a building to WeChat / Moments / QQ, and WXEntryActivity handling WeChat's answers. */
class ShareJobsTest : AppTestCase() {

    /**
     * Clicks the chat target, then the Moments target, so the scenes list must come out in that
     * order. Each pass peeks without consuming while it waits, then takes the intent with
     * nextStartedActivity, so the next pass sees only its own.
     */
    @Test
    fun shareSendsTheBuildingPageToWeChatChatAndMomentsAndQqAsksForQq() {
        val details = launch(BuildingDetailsActivity::class.java,
                Intent(app, BuildingDetailsActivity::class.java).putExtra("buildingId", "1001")).get()
        click(details.findViewById<TitleView>(R.id.tvBuildingDetailsTitle).tvRight!!)
        val sheet = details.shareDialog!!.window!!.decorView
        val sent = ArrayList<SendMessageToWX.Req>()
        for (target in intArrayOf(R.id.ll_wechat, R.id.ll_friend)) {
            click(sheet.findViewById<View>(target))
            assertTrue(waitUntil(10000) { shadowOf(app).peekNextStartedActivity() != null })
            val toWeChat = shadowOf(app).nextStartedActivity
            assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
            sent.add(SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) })
        }
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), sent.map { it.scene })
        val message = sent[0].message
        // The page URL is the share template filled with the building id 1001 through
        // String.format.
        assertEquals(String.format(AppConfig.h5ShareUrl, "1001"), (message.mediaObject as WXWebpageObject).webpageUrl)
        assertTrue(message.title, message.title.startsWith("外滩云锦 均价"))
        assertEquals("一线江景，地铁2号线南京东路站步行5分钟", message.description)
        assertTrue(message.thumbData.isNotEmpty())
        click(sheet.findViewById<View>(R.id.ll_qq))
        // The QQ target is checked only by its toast, which asks the user to install QQ.
        assertEquals(" 请安装QQ", ShadowToast.getTextOfLatestToast())
    }

    /** WeChat answering the app: the intent WeChat's SDK side sends to <package>.wxapi.WXEntryActivity. */
    private fun answer(resp: BaseResp): WXEntryActivity {
        // The bundle carries the response fields plus the SDK's message token, and it is addressed
        // to this app's own package.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            bundle = Bundle().also { resp.toBundle(it) }
            bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        })
        return followStarted(WXEntryActivity::class.java).get()
    }

    @Test
    fun weChatLoginAnswerFetchesTokenAndUserInfoAndPostsIt() {
        // The list is synchronized because the event can be posted from the thread that finishes
        // the fetch, while the test thread reads the list.
        val users = Collections.synchronizedList(ArrayList<WXUserInfoBean>())
        val subscriber = object {
            @Subscribe
            fun on(user: WXUserInfoBean) { users.add(user) }
        }
        EventBus.getDefault().register(subscriber)
        try {
            val entry = answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "CODE1" })
            assertTrue(entry.isFinishing)
            assertTrue(waitUntil(10000) { users.isNotEmpty() })
            assertEquals("OPENID1", users[0].openid)
            assertEquals(1, users[0].gender)
            // The user-info request must carry ACCESS1. Only the refresh_token answer gives
            // ACCESS1, while the first token answer gives ACCESS0, so this check also shows that a
            // refresh ran before user info was fetched.
            assertTrue(WeChatServers.asked.any { it.contains("/sns/oauth2/access_token") && it.contains("code=CODE1") })
            assertTrue(WeChatServers.asked.any { it.contains("/sns/userinfo?access_token=ACCESS1&openid=OPENID1") })
        } finally {
            // Unregistering in finally matters because the default bus is one shared instance.
            // Without it, a failed assertion would leave the subscriber registered for later
            // tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun weChatRefusalsToast() {
        // Each refusal code finishes the activity and shows its own toast, so two answers give
        // exactly two toasts.
        assertTrue(answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }).isFinishing)
        assertEquals("用户拒绝", ShadowToast.getTextOfLatestToast())
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
    }

    /**
     * WXEntryActivity reaches WeChat's servers through java.net.URL: the JVM's URL handler for https is
     * the boundary. Here it answers api.weixin.qq.com from memory, so no request leaves the process.
     */
    object WeChatServers {
        /**
         * Holds every URL served, in request order, for the whole process.
         */
        val asked: MutableList<String> = Collections.synchronizedList(ArrayList())
        private val answers = mapOf(
                "/sns/oauth2/access_token" to """{"access_token":"ACCESS0","refresh_token":"REFRESH1","openid":"OPENID1"}""",
                "/sns/oauth2/refresh_token" to """{"access_token":"ACCESS1","refresh_token":"REFRESH1","openid":"OPENID1"}""",
                "/sns/userinfo" to """{"openid":"OPENID1","nickname":"微信用户","sex":1,"headimgurl":"h.png"}""")

        init {
            // The JVM accepts this factory only once, so it is set in an object's init. Returning
            // null for any other protocol leaves that protocol on the default handlers.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL) = connection(u)
                }
            }
        }

        fun connection(u: URL): HttpURLConnection = object : HttpURLConnection(u) {
            override fun connect() {
                // Any host other than the WeChat API fails with an I/O error, as a request with no
                // network would.
                if (u.host != "api.weixin.qq.com") throw IOException("no network in tests: " + u.host)
            }
            override fun getInputStream(): ByteArrayInputStream {
                // connect runs first, so a foreign host throws before it is recorded. An unknown
                // path on the API host throws from getValue.
                connect()
                asked.add(u.toString())
                return ByteArrayInputStream(answers.getValue(u.path).toByteArray())
            }
            // Both methods are abstract in HttpURLConnection and have nothing to do here.
            override fun disconnect() {}
            override fun usingProxy() = false
        }
    }

    init {
        // Reading a member forces the object's init, and with it the factory, whenever a test
        // instance is built.
        WeChatServers.asked.size // the https boundary is in place before any answer reaches the app
    }
}
