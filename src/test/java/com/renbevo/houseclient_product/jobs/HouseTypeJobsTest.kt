/*
 * Drives the house-type screen, reached from a building's details page, through Robolectric and
 * checks what its cards show. openHouseTypes opens the screen and waits for its cards.
 * swipeToNextCard sends a synthetic drag to the card list so that a later card comes to the front.
 * recalculate runs the round trip to the web tool page for request 273 and returns the loan JSON
 * the screen sent out. The recalculate checks depend on which card the earlier swipes brought to
 * the front.
 */
package com.renbevo.houseclient_product.jobs

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonParser
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.core.js.JsBridge
import com.renbevo.houseclient_product.ui.activity.building.HouseTypeActivity
import com.renbevo.houseclient_product.ui.activity.building.ImagePagerActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class HouseTypeJobsTest : BuildingJobsCase() {

    private fun openHouseTypes(): HouseTypeActivity {
        val details = openDetails("外滩")
        click(details.view(R.id.tvBuildingDetailsType))
        val page = open<HouseTypeActivity>(nextStarted())
        // The cards load asynchronously, so the test polls until the list has entries; settle then
        // lets the views bind before any text is read.
        assertTrue(waitUntil { page.bannerList.isNotEmpty() })
        settle()
        return page
    }

    @Test
    fun houseTypeCardsShowTagsPricesAndTheLoanEstimate() {
        val page = openHouseTypes()
        val shown = text(page)
        // Each check is a substring of all shown text, so the amounts must appear with thousands
        // separators and two decimals exactly as listed.
        for (t in listOf("三室两厅两卫", "在售", "江景", "主推", "正南", "建面138㎡", "总价约1650万", "首付3.5成 商贷30年 等额本息",
                "56,920.44", "20,491,358.68", "9,766,358.68")) assertTrue(t + " in " + shown, shown.contains(t))
        // The row is asserted INVISIBLE, not GONE, while the card shows equal installments.
        assertEquals(View.INVISIBLE, page.view<View>(R.id.llHouseTypeDiminishing).visibility) // not 等额本金
        val front = page.view<RecyclerView>(R.id.rvHouseTypeBanner).findViewHolderForAdapterPosition(0)!!.itemView
        click(front.findViewById(R.id.ivItemHouseTypeBannerIcon))
        val pager = nextStarted()
        assertEquals(ImagePagerActivity::class.java.name, pager.component!!.className)
        // Tapping the front card's photo opens the pager with all three of that card's image URLs,
        // its own plan image first.
        assertEquals(3, pager.getStringArrayExtra("image_urls").size)
        assertTrue(pager.getStringArrayExtra("image_urls")[0].endsWith("/img/ht100101.png"))
    }

    /** A finger drags the card stack most of a card to the left, holds, lifts; the stack settles on the next card. */
    private fun swipeToNextCard(page: HouseTypeActivity) {
        val cards = page.view<RecyclerView>(R.id.rvHouseTypeBanner)
        // The drag starts one pixel inside the right edge so that the touch falls within the
        // list's bounds.
        val x = cards.width - 1f
        val dx = cards.getChildAt(0).width * 0.8f
        val t = SystemClock.uptimeMillis()
        // Eleven moves, 20 ms apart, take the finger from x to x − dx over 200 ms. The extra move
        // at t+600 holds the finger still for 400 ms before the release, so the release is slow
        // rather than a fling.
        val moves = (0..10).map { i -> Triple(MotionEvent.ACTION_MOVE, x - dx * i / 10, t + 20L * i) }
        for ((action, ex, et) in listOf(Triple(MotionEvent.ACTION_DOWN, x, t)) + moves +
                listOf(Triple(MotionEvent.ACTION_MOVE, x - dx, t + 600), Triple(MotionEvent.ACTION_UP, x - dx, t + 600))) {
            val e = MotionEvent.obtain(t, et, action, ex, cards.height / 2f, 0)
            cards.dispatchTouchEvent(e)
            e.recycle()
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the stack's settling animation
        settle()
    }

    /** 重新计算 → the tool page with the card's loan → the page hands back [loanData] (result 273) → the card. */
    private fun recalculate(page: HouseTypeActivity, loanData: String): String {
        click(page.view(R.id.tvHouseTypeRecalculate))
        // Reading the started-for-result record consumes it, so each call sees only its own start.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(273, started.requestCode)
        val tool = open<WebLinkActivity>(started.intent)
        // The tool page's bridge is registered on the WebView under the name "android". Calling
        // getLoanData on it directly plays the part of the page's script answering.
        val bridge = shadowOf(tool.view<android.webkit.WebView>(R.id.webView)).getJavascriptInterface("android") as JsBridge
        bridge.getLoanData(loanData)
        assertTrue(tool.isFinishing)
        // The tool's result code and intent are handed back to the house-type screen, as the
        // system would do when the tool finishes.
        shadowOf(page).receiveResult(started.intent, shadowOf(tool).resultCode, shadowOf(tool).resultIntent)
        settle()
        // This is the JSON the screen sent before the answer came back, so it reflects the card's
        // previous estimate.
        return started.intent.getStringExtra("json")
    }

    @Test
    fun recalculatedLoanComesBackFromTheToolPage() {
        val page = openHouseTypes()
        swipeToNextCard(page)
        // The cards run in order 1650万, 2480万 and 3200万, with one swipe per card.
        assertTrue(text(page).contains("总价约2480万"))
        swipeToNextCard(page)
        assertTrue(text(page).contains("总价约3200万"))
        // the card in front is recalculated
        val sent = JsonParser().parse(recalculate(page,
                """{"loanData":{"comprise":3,"loanType":2,"total":"3200","ratio":7,"year":20,"fundTotal":"0","rateTotal":"2240","rate":4.9,"fundRate":3.25}}""")).asJsonObject
        assertEquals("3200", sent.get("total").asString)
        // The sent loan uses the card's existing 3.5成 down payment, not the answer's ratio 7: 3200
        // × (1 − 0.35) = 2080.
        assertEquals(2080.0, sent.get("loanTotal").asDouble, 0.001) // 6.5 tenths of the total
        // a combined loan with no fund part is refused: the card keeps its estimate
        assertTrue(text(page).contains("首付3.5成 商贷30年 等额本息"))
        recalculate(page, """{"loanData":{"comprise":1,"loanType":2,"total":"3200","ratio":7,"year":20,"rate":4.9,"fundRate":3.25}}""")
        // The accepted answer's ratio 7 shows as a 3.0成 down payment (10 − 7). Its loanType 2
        // shows as equal principal, and that row becomes visible.
        assertTrue(text(page).contains("首付3.0成 商贷20年 等额本金"))
        assertEquals(View.VISIBLE, page.view<View>(R.id.llHouseTypeDiminishing).visibility)
    }
}
