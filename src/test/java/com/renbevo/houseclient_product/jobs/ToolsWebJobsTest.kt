/*
 * Exercises the app's H5 side through Robolectric's WebView: the tools tab's page, the JavaScript
 * bridge registered as android, and the generic web page. After a page on the H5 site loads, the
 * app pushes the session by loading a javascript:appPushToken(...) URL, which pushedToken checks
 * and unwraps. protocolPage reaches the generic page the way a user does, from Mine through
 * settings to the privacy agreement, and bridge then takes its JsBridge for direct calls. Both
 * pages share opensOnlyOwnPages: links on the H5 site load in place, and any other link goes out
 * as a view intent.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.google.gson.JsonParser
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.widget.MyWebView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.core.js.JsBridge
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.HouseTypeActivity
import com.renbevo.houseclient_product.ui.activity.building.SurroundActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import com.renbevo.houseclient_product.ui.activity.setting.SettingActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The tools tab, the H5 bridge and the generic H5 page. */
class ToolsWebJobsTest : AppTestCase() {

    /** The WebView's pages "load": Robolectric's WebView then reports started/progress/title/finished. */
    private fun pagesLoad(web: MyWebView): MyWebView = web.also { shadowOf(it).performSuccessfulPageLoadClientCallbacks() }

    /**
     * Fakes the page-load callbacks before the tab is clicked. The tool URL is checked before
     * settling, because once the session push runs, the last loaded URL is the appPushToken call
     * instead.
     */
    private fun toolsTab(main: ActivityController<MainActivity>): View {
        val page = main.get().getToolsFragment()!!.requireView()
        val web = pagesLoad(page.findViewById(R.id.frgWebView))
        assertTrue(main.get().findViewById<View>(R.id.rbTools).performClick())
        assertEquals(AppConfig.h5BaseUrl + "#/tool", shadowOf(web).lastLoadedUrl)
        settle()
        return page
    }

    /**
     * For example, javascript:appPushToken({...}) gives {...}. Any other form fails the assertion,
     * with the URL as its message.
     */
    private fun pushedToken(url: String?): String {
        assertTrue(url, url!!.startsWith("javascript:appPushToken(") && url.endsWith(")"))
        return url.removePrefix("javascript:appPushToken(").removeSuffix(")")
    }

    /**
     * The pushed JSON carries the stored X_TOKEN as token and the stored rytoken as ryToken, plus
     * userId 3. The progress bar is hidden once loading has finished.
     */
    @Test
    fun toolsTabLoadsTheToolPageAndPushesTheSessionToken() {
        signIn()
        val page = toolsTab(startApp())
        val web = page.findViewById<MyWebView>(R.id.frgWebView)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertTrue(shadowOf(web).getJavascriptInterface("android") is JsBridge)
        val token = JsonParser().parse(pushedToken(shadowOf(web).lastLoadedUrl)).asJsonObject
        assertEquals(PreferenceUtils.getValue(app, "X_TOKEN", ""), token["token"].asString)
        assertEquals(PreferenceUtils.getValue(app, "rytoken", ""), token["ryToken"].asString)
        assertEquals("3", token["userId"].asString)
        assertEquals(View.GONE, page.findViewById<View>(R.id.pbWebLinkSize).visibility)
        // A link within the H5 site opens in the tab; one to another site goes to the browser, away from the bridge.
        opensOnlyOwnPages(web)
    }

    private fun opensOnlyOwnPages(web: MyWebView) {
        // Cleared first so that the only started activity read below is the one for the outside
        // link.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, AppConfig.h5BaseUrl + "#/news"))
        assertEquals(AppConfig.h5BaseUrl + "#/news", shadowOf(web).lastLoadedUrl)
        // The app handles both links and returns true for each. The other host, however, is not
        // loaded in the WebView: the last loaded URL stays at #/news, and a view intent for the
        // link is started instead.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://localhost:9/other"))
        assertEquals(AppConfig.h5BaseUrl + "#/news", shadowOf(web).lastLoadedUrl)
        val outside = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://localhost:9/other", outside.action to outside.dataString)
    }

    @Test
    fun helpMeCalculateAsksTheCitysHousekeeperAndOpensTheChat() {
        signIn()
        // The saved city is what lets the housekeeper dialog appear.
        AppConfig.saveCity(app, "上海市", "310100000", "31.23", "121.47")
        val page = toolsTab(startApp())
        click(page.findViewById(R.id.ivFrgToolsCustomer))
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).any { it.startsWith("管家") && it.endsWith("为你服务") })
        // Confirming opens a conversation whose target id begins with keeper_.
        click(dialog.findViewById(R.id.tv_confirm))
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.data!!.getQueryParameter("targetId")!!.startsWith("keeper_"))
    }

    @Test
    fun helpMeCalculateDoesNothingWithoutASavedCity() {
        signIn()
        val page = toolsTab(startApp())
        // Blanked after the tab is up, so that only the click sees no city.
        PreferenceUtils.putValue(app, "city_name", "")   // no city saved
        val before = ShadowDialog.getLatestDialog()
        click(page.findViewById(R.id.ivFrgToolsCustomer))
        // Getting the same dialog object as before the click means no dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    /** The generic page for the protocol link, opened from Mine → settings. */
    private fun protocolPage(): ActivityController<WebLinkActivity> {
        val main = startApp()
        click(main.get().findViewById(R.id.rbMine))
        click(main.get().findViewById(R.id.ivMineSetting))
        val settings = followStarted(SettingActivity::class.java).get()
        click(settings.findViewById(R.id.tvSettingPrivacyAgreement))
        return followStarted(WebLinkActivity::class.java)
    }

    private fun bridge(page: Activity): JsBridge =
        shadowOf(page.findViewById<MyWebView>(R.id.webView)).getJavascriptInterface("android") as JsBridge

    @Test
    fun bridgeNavigationCallsOpenTheAppScreens() {
        val page = protocolPage().get()
        val js = bridge(page)
        // An empty building id starts nothing, while 1001 opens a screen carrying that id.
        js.goBuildingDetial("")
        assertNull(shadowOf(app).nextStartedActivity)
        js.goBuildingDetial("1001")
        assertEquals("1001", shadowOf(app).nextStartedActivity.getStringExtra("buildingId"))
        // goHouseType takes JSON, and its id arrives as the buildingId extra of the house-type
        // screen.
        js.goHouseType("{\"id\":\"1002\"}")
        shadowOf(app).nextStartedActivity.let {
            assertEquals(HouseTypeActivity::class.java.name to "1002", it.component!!.className to it.getStringExtra("buildingId"))
        }
        // goSurrounding also takes JSON, and buildingAlias becomes the name extra of the
        // surroundings screen.
        js.goSurrounding("{\"id\":\"1003\",\"lat\":\"31.2\",\"lng\":\"121.5\",\"buildingAlias\":\"陆家嘴花园\",\"mainPush\":\"1\"}")
        shadowOf(app).nextStartedActivity.let {
            assertEquals(SurroundActivity::class.java.name, it.component!!.className)
            assertEquals("陆家嘴花园", it.getStringExtra("name"))
        }
        js.openAddressBook()
        // The address book is started from the page for a result, with the page's request code and
        // the phone-contacts URI, so the answer comes back to this page.
        shadowOf(page).nextStartedActivityForResult.let {
            assertEquals(WebLinkActivity.REQUEST_CODE, it.requestCode)
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, it.intent.data)
        }
        js.goLogin()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // goBack finishes the page itself.
        js.goBack()
        assertTrue(page.isFinishing)
    }

    @Test
    fun bridgeDataCallsAnswerThePage() {
        PreferenceUtils.putValue(app, "house_keeper_name", "王管家")
        PreferenceUtils.putValue(app, "house_keeper_heading", "http://127.0.0.1/a.png")
        val page = protocolPage().get()
        val js = bridge(page)
        // Both sides are parsed, so key order and spacing in the returned JSON don't matter. The
        // values come from the two housekeeper preferences set above.
        assertEquals("{\"userName\":\"王管家\",\"userAvatarUrl\":\"http://127.0.0.1/a.png\"}".let { JsonParser().parse(it) },
            JsonParser().parse(js.getHousekeeperInfo()))
        // The copied text is trimmed, so "  1380013 " lands on the clipboard as 1380013, followed
        // by a confirmation toast.
        js.copyContent("  1380013 ")
        assertEquals("1380013", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        js.startVoice()
        assertEquals("开始语音识别", ShadowToast.getTextOfLatestToast())
        js.closeVoice()
        assertEquals("结束语音识别", ShadowToast.getTextOfLatestToast())
        js.getCollection("2")
        js.getCollection("1")
        // Of the two collection calls, exactly one logs this event through StatService, so the two
        // arguments are not handled alike.
        assertEquals(1, ShadowLog.getLogsForTag("StatService").count { it.msg.startsWith("onEvent 10047") })
    }

    @Test
    fun webLinkStartHelpersSetUpThePage() {
        // startWithTitleBar: the protocol page, its title bar shown, the page's own title used.
        val protocol = protocolPage().get()
        // The load callbacks are faked before the protocol route loads, so the app's page-finished
        // handling runs.
        val web = pagesLoad(protocol.findViewById(R.id.webView))
        web.loadUrl(AppConfig.h5BaseUrl + "#/protoaol")
        settle()
        assertEquals(View.VISIBLE, protocol.findViewById<View>(R.id.tvWebLinkTitle).visibility)
        assertEquals(View.GONE, protocol.findViewById<View>(R.id.llWebLinkConsult).visibility)
        // After a load on the site's own host, the last loaded URL must be the token push. The
        // returned token is unused; only the form of the URL is checked.
        pushedToken(shadowOf(web).lastLoadedUrl)
        // A page of another host gets no token.
        web.loadUrl("http://localhost:9/other")
        settle()
        // After settling, the last loaded URL is still the outside page, which shows no token was
        // pushed after it.
        assertEquals("http://localhost:9/other", shadowOf(web).lastLoadedUrl)
        opensOnlyOwnPages(web)

        // startWithWebType (a push of skip_type 4).
        launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("skip_type", 4).putExtra("skip_content", AppConfig.h5BaseUrl + "#/news"))
        // The started page carries webType 1 and the pushed link as linkUrl.
        val news = followStarted(WebLinkActivity::class.java).get().intent
        assertEquals(1 to AppConfig.h5BaseUrl + "#/news", news.getIntExtra("webType", 0) to news.getStringExtra("linkUrl"))
    }
}
