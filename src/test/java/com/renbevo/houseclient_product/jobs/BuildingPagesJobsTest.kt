/*
 * Covers the building sub-pages reached from a loaded details screen: the units site plan, the
 * surroundings search, the price chart with its recommended buildings, and the phone consult
 * dialog. Each test gets its page through openFromDetails, which loads the details for 外滩 with
 * openDetails, taps one of that screen's entries and launches the intent the tap started. Follow
 * taps on recommended cards go through tapHeart, which waits on a condition instead of a fixed
 * delay. Tests that follow or consult call signIn first, since both act for a user.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.charts.LineChart
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.HousePricesActivity
import com.renbevo.houseclient_product.ui.activity.building.StoriedBuildingActivity
import com.renbevo.houseclient_product.ui.activity.building.SurroundActivity
import com.renbevo.houseclient_product.ui.view.MarkerTabView
import io.rong.callkit.RongCallKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

class BuildingPagesJobsTest : BuildingJobsCase() {

    @Test
    fun unitsShowTheSitePlanWithItsPins() {
        // The view id passed in is the details entry that starts this page; the generic type only
        // casts the launched activity.
        val units = openFromDetails<StoriedBuildingActivity>(R.id.tvBuildingDetailsBuild)
        // The plan view is revealed only once its data arrives, so the wait comes before settle
        // and the text checks.
        assertTrue(waitUntil { units.view<View>(R.id.mtvStoriedBuildingIcon).visibility == View.VISIBLE })
        settle()
        assertTrue(text(units).containsAll(listOf("1号楼#", "2号楼#")))
        // the plan spans the screen, its image loaded, and 2号楼's pin (236, 130 on a 375 wide plan) stands where it scales
        val plan = units.view<MarkerTabView>(R.id.mtvStoriedBuildingIcon)
        assertTrue(plan.width == units.window.decorView.width && plan.ivIcon!!.drawable != null)
        // Pin coordinates are scaled by plan.width / 375, multiplying before the integer division;
        // on a 1080 px wide plan, 236 * 1080 / 375 = 679 and 130 * 1080 / 375 = 374. Index 1 of
        // tvTagList is the second pin.
        assertEquals(listOf(236 * plan.width / 375, 130 * plan.width / 375), plan.tvTagList[1].let { listOf(it.left, it.top) })
        assertEquals(View.GONE, units.view<View>(R.id.llNoDataRoot).visibility)
        // a building without units says so
        val none = launch(StoriedBuildingActivity::class.java, Intent(app, StoriedBuildingActivity::class.java).putExtra("buildingId", "1004")).get()
        assertTrue(waitUntil { none.view<View>(R.id.llNoDataRoot).visibility == View.VISIBLE })
        assertTrue(text(none).contains("暂无楼栋分布信息"))
    }

    @Test
    fun surroundingsSearchEachTabAndMarkTheRows() {
        val page = openFromDetails<SurroundActivity>(R.id.tvBuildingDetailsSurround)
        assertTrue(waitUntil { page.dataList.isNotEmpty() })
        val tabs = page.view<LinearLayout>(R.id.llSurroundTabs)
        // Index 2 is the tab whose results must all contain 学.
        click(tabs.getChildAt(2)) // 学校
        assertTrue(waitUntil { page.dataList.isNotEmpty() && page.dataList.all { it.name.contains("学") } })
        // Every result row must have its own map overlay, so the two lists grow together and their
        // sizes match.
        assertEquals(page.dataList.size, page.overlayList.size)
        val rows = page.view<RecyclerView>(R.id.rvSurroundInfo)
        settle()
        assertTrue(text(page).contains("A"))
        assertTrue(text(page).any { it.endsWith("m") && it.first().isDigit() }) // the distance
        // Tapping the first row makes it the chosen position, 0.
        click(rows.getChildAt(0))
        assertEquals(0, page.choosePosition)
        // no coordinates: nothing is searched
        val blind = launch(SurroundActivity::class.java, Intent(app, SurroundActivity::class.java).putExtra("buildingId", "1001")).get()
        // Without coordinates no adapter is ever set, and a tab tap leaves dataList empty instead
        // of searching.
        assertNull(blind.adapter)
        click(blind.view<LinearLayout>(R.id.llSurroundTabs).getChildAt(2))
        assertTrue(blind.dataList.isEmpty())
    }

    @Test
    fun priceTrendChartsTwelveMonths() {
        val page = openFromDetails<HousePricesActivity>(R.id.tvBuildingDetailsOtherPrice)
        val chart = page.view<LineChart>(R.id.lcHousePriceChart)
        assertTrue(waitUntil { chart.data != null })
        // Twelve points, one per month; the y labels divide nothing but print two decimals plus W,
        // so 11.8 becomes 11.80W.
        assertEquals(12, chart.data.entryCount)
        assertEquals(11.8f, chart.data.yMax, 0.001f)
        assertEquals("11.80W", chart.axisLeft.getFormattedLabel(11.8f))
        assertTrue(chart.xAxis.getFormattedLabel(11f).endsWith("月"))
    }

    @Test
    fun recommendedBuildingsOpenAndFollow() {
        val page = openFromDetails<HousePricesActivity>(R.id.tvBuildingDetailsOtherPrice)
        val cards = page.view<RecyclerView>(R.id.rvRecommendBuildingInfo)
        assertTrue(waitUntil { cards.childCount > 0 })
        settle()
        assertEquals("陆家嘴花园", page.recommendList[0].buildingAlias)
        signIn()
        // Returns once the first recommendation's haveCollection turns true; the success dialog is
        // checked afterwards.
        tapHeart(cards) { page.recommendList[0].haveCollection == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window.decorView).contains("楼盘关注成功"))
        click(cards.getChildAt(0).findViewById(R.id.cvBuildingCardRoot))
        val started = shadowOf(page).nextStartedActivityForResult
        // The card opens the details for a result, with request code 291; open then launches that
        // intent as the system would.
        assertEquals(291, started.requestCode)
        val other = open<BuildingDetailsActivity>(started.intent)
        assertTrue(waitUntil { other.buildingDetailsResult != null })
        assertEquals("陆家嘴花园", other.buildingDetailsResult!!.buildingAlias)
        // The heart on the new details screen is selected because the same building was just
        // followed from its card.
        assertTrue(other.view<View>(R.id.ivBuildingDetailsAttention).isSelected)
        // A second heart tap must flip the follow back to false.
        tapHeart(cards) { page.recommendList[0].haveCollection == false } // and back
    }

    @Test // from a building page: the building's housekeeper, the chat and an audio call
    fun phoneConsultOpensTheHousekeepersChatAndCallsThem() {
        signIn()
        val page = openFromDetails<HousePricesActivity>(R.id.tvBuildingDetailsOtherPrice)
        click(page.view(R.id.tvBtnConsultPhone))
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog().window.decorView
        assertTrue(texts(dialog).contains("管家张明为你服务"))
        click(dialog.findViewWithText("去沟通"))
        // The consult button leads to a conversation intent whose targetId is the housekeeper; the
        // audio call is checked in the log on the next line.
        assertEquals("keeper_HK001", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("targetId"))
        assertTrue(ShadowLog.getLogsForTag("RongCallKit").any { it.msg == "startSingleCall keeper_HK001 ${RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO}" })
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT collects descendants whose text contains the
     * given text, ignoring case; [0] takes the first and throws when none matched.
     */
    private fun View.findViewWithText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0]

    /** The building's details, then the page that [tab] opens. */
    private fun <T : Activity> openFromDetails(tab: Int): T {
        click(openDetails("外滩").view(tab))
        // nextStarted pops the intent the entry started, and open launches the class named in its
        // component.
        return open(nextStarted())
    }

    /** The card and the screen each pass the tap through AppUtils' 600 ms gate; when the clock
     *  ticks between the two checks the tap is dropped, and a person taps again. */
    private fun tapHeart(cards: RecyclerView, done: () -> Boolean) {
        // At most two taps, each followed by up to 2 s of waiting for done; the test fails only
        // after both.
        repeat(2) {
            click(cards.getChildAt(0).findViewById(R.id.ivBuildingCardAttention))
            if (waitUntil(2000, done)) return
        }
        fail("the heart did not change the follow")
    }
}
