/*
 * Tests of the mine tab for a guest and for a signed-in user, covering browsing history, followed
 * buildings, visit cards, orders and the purchase intention flow. openMine either signs in or
 * expires server sessions for a guest, starts the app into mainController and selects the tab. The
 * main and mine getters re-read that controller on every access, so after a second openMine they
 * point at the new app start. started() drains every queued start at once, so each call sees only
 * what was started since the previous drain; openedBuilding keeps the last details intent in that
 * batch.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.intention.IntentionChooseActivity
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.person.PersonalInfoActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The mine tab for a guest and a user, its lists and the purchase intention. */
class MineJobsTest : AppTestCase() {

    /**
     * Reassigned on each openMine call; tests that open the tab twice work against the second
     * start.
     */
    private lateinit var mainController: org.robolectric.android.controller.ActivityController<MainActivity>
    private val main: MainActivity get() = mainController.get()
    /**
     * requireView throws if the mine fragment's view has not been created yet.
     */
    private val mine: View get() = main.getMineFragment()!!.requireView()

    private fun openMine(phone: String? = "13800138000") {
        // A null phone means guest: expiring sessions leaves nobody signed in before the app
        // starts.
        if (phone != null) signIn(phone) else server.expireSessions()  // nobody signed in
        mainController = startApp()
        click(main.findViewById(R.id.rbMine))
        settle(1000)
    }

    /**
     * generateSequence stops at the first null, so the queue is emptied and an empty list is
     * returned when nothing was started.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun list(id: Int) = mine.findViewById<RecyclerView>(id)

    private fun item(id: Int, position: Int): View {
        val rv = list(id)
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so the row is
        // scrolled into view and the layout settles before lookup; the `!!` fails otherwise.
        rv.scrollToPosition(position)
        settle(100)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Where [name] is in a building list (other jobs' views and follows of the same user come first). */
    private fun position(id: Int, name: String) =
        (list(id).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.indexOfFirst { (it as BuildingBaseInfo).buildingAlias == name }

    /**
     * last throws if the batch holds no details intent; any earlier details starts in the same
     * batch are dropped.
     */
    private fun openedBuilding(): String? = started().last { it.component?.className == BuildingDetailsActivity::class.java.name }
        .getStringExtra("buildingId")

    @Test
    fun guestSeesLoginPromptsAndUserSeesMaskedNameAndTopBar() {
        openMine(null)
        // Only the login prompt, the empty-history text and any masked number are kept, so a guest
        // must show exactly the two prompts and no masked phone.
        assertEquals(listOf("登录/注册", "无记录"), texts(mine).filter { it == "登录/注册" || it == "无记录" || it.contains("****") })
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvCollect).visibility)
        click(mine.findViewById(R.id.rlMineHead))
        assertTrue(started().any { it.component?.className == LoginActivity::class.java.name })

        openMine()
        // The phone is masked to its first three and last four digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", mine.findViewById<TextView>(R.id.tvMineUser).text.toString())
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvMineLogin).visibility)
        val scroll = mine.findViewById<NestedScrollView>(R.id.nscMineView)
        // Scrolling the page 300 px down is expected to reveal the fixed top bar.
        scroll.scrollTo(0, 300)
        settle(100)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rlTopbar).visibility)
        click(mine.findViewById(R.id.rlMineHead))
        assertEquals(PersonalInfoActivity::class.java.name, started().last().component!!.className)
        // The lifecycle steps mimic coming back from personal info, and the masked name must
        // survive the refresh that follows.
        mainController.pause().stop().restart().start().resume()  // back from personal info
        settle()
        assertEquals("138****8000", mine.findViewById<TextView>(R.id.tvMineUser).text.toString())
    }

    @Test
    fun browsingHistoryOfGuestDeviceAndOfUserOpensDetails() {
        openMine(null)
        assertTrue(texts(mine).contains("无记录"))
        // a guest looks at a building: it comes into the device's history when back on the tab
        launch(BuildingDetailsActivity::class.java, Intent(app, BuildingDetailsActivity::class.java).putExtra("buildingId", "1004"))
        // Tapping the browse tab reloads the list, and the guest's single viewed building now
        // fills it.
        click(mine.findViewById(R.id.tvMineBrowse))
        assertFalse(texts(mine).contains("无记录"))
        assertEquals(1, list(R.id.rvMineBrowse).adapter!!.itemCount)

        // Once signed in, the list holds the user's history, which includes both named buildings.
        openMine()
        assertEquals(View.VISIBLE, list(R.id.rvMineBrowse).visibility)
        assertTrue(texts(list(R.id.rvMineBrowse)).containsAll(listOf("滨江府", "陆家嘴花园")))
        // The row is found by alias rather than by a fixed index, since other entries may come
        // before it.
        click(item(R.id.rvMineBrowse, position(R.id.rvMineBrowse, "陆家嘴花园")))
        assertEquals("1003", openedBuilding())
    }

    @Test
    fun followedBuildingsListOpensDetails() {
        openMine()
        click(mine.findViewById(R.id.tvCollect))
        // Switching to followed buildings hides the browsing list.
        assertEquals(View.GONE, list(R.id.rvMineBrowse).visibility)
        assertTrue(texts(list(R.id.rvMineFocus)).contains("外滩云锦"))
        click(item(R.id.rvMineFocus, position(R.id.rvMineFocus, "外滩云锦")))
        assertEquals("1001", openedBuilding())
    }

    @Test
    fun visitScheduleCardsExpandChatReportAndOpenDetails() {
        openMine()
        // The signed-in user has exactly three visit cards.
        assertEquals(3, list(R.id.rvMineLookHouseSchedule).adapter!!.itemCount)
        val done = item(R.id.rvMineLookHouseSchedule, 0)  // the visit made three days ago, with a report
        // The more button expands the detail block with the housekeeper, the visit type and the
        // party size, and the acknowledge button collapses it again.
        click(done.findViewById(R.id.tvMineScheduleMore))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.llCheckMore).visibility)
        assertTrue(texts(done).containsAll(listOf("管家:李娜", "专车带看", "2人")))
        click(done.findViewById(R.id.tvMineScheduleKnow))
        assertEquals(View.GONE, done.findViewById<View>(R.id.llCheckMore).visibility)
        click(done.findViewById(R.id.tvMineScheduleMessage))
        // The chat start carries the housekeeper id as the targetId query parameter of its data
        // Uri.
        assertEquals("keeper_HK002", started().last().data!!.getQueryParameter("targetId"))
        click(done.findViewById(R.id.tvMineScheduleReport))
        // The report link ends with the order id and the report route, and the evaluation link
        // ends with the appraise route.
        assertTrue(started().last().getStringExtra("linkUrl")!!.endsWith("h5/index.html?orderId=70003#/hreport"))
        click(done.findViewById(R.id.tvMineScheduleEvaluationStroke))
        assertTrue(started().last().getStringExtra("linkUrl")!!.endsWith("#/appraise"))
        click(done.findViewById(R.id.ivMineSchedulePhone))
        // The phone icon also opens a chat with the same housekeeper, not a dialer.
        assertEquals("keeper_HK002", started().last().data!!.getQueryParameter("targetId"))

        val pending = item(R.id.rvMineLookHouseSchedule, 1)
        // A pending visit hides its bottom buttons, and tapping the whole card opens that
        // building's details.
        assertEquals(View.GONE, pending.findViewById<View>(R.id.llBottomBtn).visibility)
        click(pending)
        assertEquals("1001", openedBuilding())
    }

    @Test
    fun ordersListOpensDetails() {
        openMine()
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rlMineOrder).visibility)
        assertEquals(3, list(R.id.rvMineOrder).adapter!!.itemCount)
        // The third order row opens building 1002.
        click(item(R.id.rvMineOrder, 2))
        assertEquals("1002", openedBuilding())
    }

    @Test
    fun purchaseIntentionIsSavedThenAHousekeeperIsCalledWithItsSummary() {
        openMine("13900000065")
        click(mine.findViewById(R.id.ivHelpFindHouse))
        // The tap starts IntentionChooseActivity for result; the request is kept so the same
        // intent can relaunch the screen and deliver its result back.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(IntentionChooseActivity::class.java.name, request.intent.component!!.className)
        var choose = launch(IntentionChooseActivity::class.java, request.intent).get()
        val purposes = choose.findViewById<RecyclerView>(R.id.rvBuyHousePurpose)
        val areas = choose.findViewById<RecyclerView>(R.id.rvAddress)
        assertEquals(listOf("刚需自住", "改善居住", "投资置业", "学区房"), texts(purposes))
        assertEquals(listOf("黄浦区", "徐汇区", "浦东新区", "闵行区"), texts(areas))  // the city itself is left out
        // Picks the second purpose and the second district, which are then expected back in the
        // summary.
        click(purposes.findViewHolderForAdapterPosition(1)!!.itemView)
        click(areas.findViewHolderForAdapterPosition(1)!!.itemView)
        click(choose.findViewById(R.id.tvBuyHouseSubmit))
        // waitUntil's result is not asserted here; the toast and result checks that follow fail if
        // the screen never finished.
        waitUntil { choose.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val result = shadowOf(choose).resultIntent
        // The summary puts purpose and city-district on two lines, joined by a newline.
        assertEquals("购房目的：改善居住\n地区：上海-徐汇区", result.getStringExtra("info"))

        // Delivering the result to main must bring up a dialog whose text names a housekeeper
        // serving the user.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertTrue(waitUntil {
            ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView).any { it.matches(Regex("管家.+为你服务")) } }
        })

        // the saved choice comes back preselected
        choose = launch(IntentionChooseActivity::class.java, request.intent).get()
        // Submits right away with no picks made on this screen.
        choose.findViewById<View>(R.id.tvBuyHouseSubmit).performClick()
        waitUntil { choose.isFinishing }
        assertEquals("购房目的：改善居住\n地区：上海-徐汇区", shadowOf(choose).resultIntent.getStringExtra("info"))
    }

    @Test
    fun intentionSubmitDoesNothingUntilItsDataHasLoaded() {
        openMine("13900000066")
        server.expireSessions()  // the intention data answers 401
        click(mine.findViewById(R.id.ivHelpFindHouse))
        val choose = followStarted(IntentionChooseActivity::class.java).get()
        // With the data refused, both option lists stay empty.
        assertEquals(0, choose.findViewById<RecyclerView>(R.id.rvBuyHousePurpose).adapter!!.itemCount)
        click(choose.findViewById(R.id.tvBuyHouseSubmit))
        // Submit then neither finishes the screen nor sets a result.
        assertFalse(choose.isFinishing)
        assertNull(shadowOf(choose).resultIntent)
    }
}
