/*
 * Drives the map on tab 0 of MainActivity: the located or saved city, district bubbles and
 * building markers on the Baidu map, the building cards, the filter drawer, search and city change
 * through for-result screens, the ask-a-housekeeper button and the schedule badge. Markers are
 * read by reflection from the map's private overlays list and sorted by the int "type" in their
 * extra info. Every test first sets main through openMap or startApp, and the helpers read their
 * views from main. Time moves only when the main looper is idled, so run, frames and settle
 * advance it.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.Polyline
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.commom.utils.MessageWindowUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.BuildingSearchActivity
import com.renbevo.houseclient_product.ui.activity.building.CitySelectionActivity
import com.renbevo.houseclient_product.ui.activity.home.LookAtScheduleActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Finding a house on the map of tab 0 (FindHouseFragment). */
class FindHouseJobsTest : AppTestCase() {
    /**
     * Set by openMap or startApp; reading it earlier throws.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, not a stored view, so it follows main when startApp replaces it.
     */
    private val mapView: MapView get() = main.findViewById(R.id.mvFindHouseMap)

    @Suppress("UNCHECKED_CAST")
    private fun markers(map: BaiduMap = mapView.map): List<Marker> =
        (BaiduMap::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(map) as List<Overlay>)
            .filterIsInstance<Marker>()

    /** Markers of one kind: 0 district bubbles, 1 buildings. */
    private fun markersOfType(type: Int) = markers().filter { it.extraInfo?.getInt("type", -1) == type }

    private fun tap(map: MapView, marker: Marker) {
        // The projection turns the marker's position into screen pixels; a single ACTION_UP is
        // sent 2 px above that point.
        val p = map.map.projection.toScreenLocation(marker.position)
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x.toFloat(), p.y - 2f, 0))
        settle()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /** Launch, tab 0: waits for the district bubbles. */
    private fun openMap() {
        main = startApp().get()
        // Up to 8 s, since the bubbles appear only after the city and its data load.
        assertTrue("no district bubbles", waitUntil(8000) { markersOfType(0).isNotEmpty() })
    }

    /** Starts the screen the app started, lets [act] drive it, and hands its result back to the map. */
    private fun <T : Activity> runForResult(type: Class<T>, act: (T) -> Unit) {
        // Pops the for-result record and checks it targets the expected screen.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        // Discards the app's next started intent, so later reads of nextStartedActivity begin
        // after this launch.
        shadowOf(app).nextStartedActivity
        val screen = launch(type, started.intent).get()
        act(screen)
        // The wait's result is ignored; the result is handed back even if the screen never
        // finishes.
        waitUntil { screen.isFinishing }
        // Passes the screen's result code and intent to the map as the system would on return.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        settle(1000)
    }

    @Test
    fun locatesTheUserAndStartsAtTheLocatedCity() {
        // The property holds latitude, longitude and city name; finally clears it even if openMap
        // fails, so it cannot leak into other tests.
        System.setProperty("houseclient.location", "31.2200,121.4600,上海市")
        try {
            openMap()
        } finally {
            System.clearProperty("houseclient.location")
        }
        assertEquals("上海市", text(R.id.tvFindHouseAddress))
        assertEquals(31.22, mapView.map.mapStatus.target.latitude, 1e-6)
        val saved = AppConfig.loadCity(app)!!
        // The located 31.2200 is stored as the string 31.22.
        assertEquals("上海市" to "31.22", saved.name to saved.lat)
    }

    @Test
    fun savedCityIsUsedInsteadOfTheLocation() {
        // A saved city wins over location; its bubbles come from three distinct latitudes.
        AppConfig.saveCity(app, "杭州市", "330100000", "30.274085", "120.15507")
        openMap()
        assertEquals("杭州市", text(R.id.tvFindHouseAddress))
        assertEquals(30.274085, mapView.map.mapStatus.target.latitude, 1e-6)
        assertEquals(3, markersOfType(0).map { it.position.latitude }.distinct().size)
    }

    @Test
    fun districtBubblesThenATapZoomsToItsBuildings() {
        openMap()
        // Shanghai's seed buildings lie in four districts
        assertEquals(4, markersOfType(0).map { it.position.latitude }.distinct().size)
        val pudong = markersOfType(0).first { Math.abs(it.position.latitude - 31.221517) < 1e-6 }
        tap(mapView, pudong)
        assertTrue(waitUntil { markersOfType(1).isNotEmpty() })
        // A bubble tap zooms the map to exactly 13.5.
        assertEquals(13.5f, mapView.map.mapStatus.zoom)
    }

    /** Taps the Pudong bubble and then the marker of 陆家嘴花园 (1003), whose card comes up. */
    private fun openBuildingCard(): View {
        tap(mapView, markersOfType(0).first { Math.abs(it.position.latitude - 31.221517) < 1e-6 })
        assertTrue(waitUntil { markersOfType(1).isNotEmpty() })
        // The building at latitude 31.23914 is 1003, whose card the caller checks.
        tap(mapView, markersOfType(1).first { Math.abs(it.position.latitude - 31.23914) < 1e-6 })
        // Advances the clock so the card list can scroll to the focused card.
        run(500)
        val cards = main.findViewById<RecyclerView>(R.id.loopRecycler)
        assertEquals(View.VISIBLE, cards.visibility)
        return (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvBuildingCardName).text == "陆家嘴花园" }
    }

    private fun card(name: String): View {
        val cards = main.findViewById<RecyclerView>(R.id.loopRecycler)
        return (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvBuildingCardName).text == name }
    }

    /** Draws frames while the clock runs, as the screen does (the drawer slides as it is drawn). */
    private fun frames(ms: Long) {
        // One 1080 x 1920 bitmap is reused; frames(1000) gives 50 steps, each idling 20 ms and
        // then drawing the whole window once.
        val bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)
        for (i in 0 until ms / 20) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            main.window.decorView.draw(android.graphics.Canvas(bitmap))
        }
        settle()
    }

    /** Runs the main looper's clock forward (animations, delayed posts) while the IO threads work. */
    private fun run(ms: Long) {
        // run(1000) gives 20 steps of 50 ms of looper time, each with a 10 ms real sleep so IO
        // threads can finish between steps.
        for (i in 0 until ms / 50) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        settle()
    }

    @Test
    fun buildingMarkerFocusesItsCardAndTheCardOpensDetails() {
        openMap()
        click(openBuildingCard().findViewById(R.id.rlBuildingCardRoot))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BuildingDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("1003", started.getStringExtra("buildingId"))
    }

    @Test
    fun buildingModeShowsTheBigCardsAndMapModeTheBubbles() {
        openMap()
        click(main.findViewById(R.id.tvFindHouseBuilding))
        val big = main.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard)
        // The condition itself calls run(200), so the clock moves on at each poll of the wait.
        assertTrue(waitUntil(8000) { run(200); big.visibility == View.VISIBLE && big.childCount > 0 })
        assertTrue(main.findViewById<View>(R.id.tvFindHouseBuilding).isSelected)
        run(1000)
        click(main.findViewById(R.id.tvFindHouseMap))
        run(1000)
        assertTrue(main.findViewById<View>(R.id.tvFindHouseMap).isSelected)
        assertEquals(View.GONE, big.visibility)
    }

    private fun drawerItem(title: String): TextView {
        val list = main.findViewById<RecyclerView>(R.id.rvSlideHomeList)
        fun find(v: View): TextView? = when {
            v is TextView && v.text.toString() == title -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(list)!!
    }

    private fun chips(): List<String> = texts(main.findViewById(R.id.rvFindHouseFilter))

    @Test
    fun filterByDistrictShowsAChipAndOnlyItsBubble() {
        openMap()
        // The title's right button slides in the filter drawer, which frames then draws open.
        click(main.findViewById<View>(R.id.tvFindHouseTitle).findViewById(R.id.tvRight))
        frames(1000)
        click(drawerItem("浦东新区"))
        // This button confirms the drawer's selection; the chip list should then hold only the
        // picked district.
        click(main.findViewById(R.id.tvBuildingDetailsConsult))
        frames(1500)
        assertTrue(waitUntil { chips() == listOf("浦东新区") })
        assertTrue(waitUntil { markersOfType(0).map { it.position.latitude }.distinct() == listOf(31.221517) })
        // removing the chip brings every district back
        val chipList = main.findViewById<RecyclerView>(R.id.rvFindHouseFilter)
        // Tapping the chip removes it, and all four districts return.
        click(chipList.getChildAt(0).findViewById(R.id.llFindHouseTabFilterTab))
        assertTrue(waitUntil { markersOfType(0).map { it.position.latitude }.distinct().size == 4 })
    }

    @Test
    fun followAndUnfollowFromTheCard() {
        signIn()
        openMap()
        val heart = openBuildingCard().findViewById<View>(R.id.ivBuildingCardAttention)
        click(heart)
        assertTrue(waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).contains("楼盘关注成功"))
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        // Advances the clock before the second heart tap, on the card found again by name.
        run(700)
        click(card("陆家嘴花园").findViewById(R.id.ivBuildingCardAttention))
        // The second tap must end in the collect_building_fail toast.
        assertTrue(waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.collect_building_fail) })
    }

    @Test
    fun askAHousekeeperFromTheMapOpensTheChat() {
        signIn()
        openMap()
        click(main.findViewById<View>(R.id.tvFindHouseTitle).findViewById(R.id.tvBack))
        assertTrue(waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("管家张明为你服务"))
        // Local depth-first finder for the 去沟通 button, returning the first match in child order.
        fun find(v: View): View? = if (v is TextView && v.text == "去沟通") v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        click(find(dialog.window!!.decorView)!!)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("keeper_HK001", started.data!!.getQueryParameter("targetId"))
    }

    @Test
    fun offDutyHousekeeperIsToldNotAsked() {
        signIn()
        // With this city saved, the ask button gives the off-duty toast instead of a dialog.
        AppConfig.saveCity(app, "杭州市", "330100000", "30.274085", "120.15507")
        openMap()
        click(main.findViewById<View>(R.id.tvFindHouseTitle).findViewById(R.id.tvBack))
        assertTrue(waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "当前不在上班时间。" })
    }

    @Test
    fun busyCityQueuesTheFirstAskAndTurnsAwayARepeat_andACityWithoutHousekeepersIsCalledBack() {
        signIn()
        // The floating window is a shared instance, so reset clears its state before isShowing is
        // awaited.
        MessageWindowUtils.instance.reset()
        AppConfig.saveCity(app, "南京市", "320100000", "32.060255", "118.796877")
        main = startApp().get()
        val ask = main.findViewById<View>(R.id.tvFindHouseTitle).findViewById<View>(R.id.tvBack)
        click(ask)
        assertTrue(waitUntil { MessageWindowUtils.instance.isShowing })
        // A second ask while the first is queued is turned away with the busy toast.
        click(ask)
        assertTrue(waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "管家繁忙请稍后再试。" })

        // A city with no housekeepers answers the ask with the call-back toast; startApp again so
        // the new saved city is read.
        AppConfig.saveCity(app, "苏州市", "320500000", "31.298886", "120.585316")
        main = startApp().get()
        click(main.findViewById<View>(R.id.tvFindHouseTitle).findViewById(R.id.tvBack))
        assertTrue(waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "管家将在第一时间联系您。" })
    }

    @Test
    fun scheduleBadgeOpensThisWeeksVisitsWithTheRoute() {
        signIn()
        openMap()
        val badge = main.findViewById<View>(R.id.ivSchedule)
        assertTrue(waitUntil { badge.visibility == View.VISIBLE })
        click(main.findViewById(R.id.tvFindHouseAdd)) // the 行程 label opens the schedule as the badge does
        assertEquals(LookAtScheduleActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        click(badge)
        val schedule = followStarted(LookAtScheduleActivity::class.java).get()
        val map = schedule.findViewById<MapView>(R.id.mvScheduleMap).map
        val cards = schedule.findViewById<RecyclerView>(R.id.rvLookAtSchedule)
        // The route needs at least two visit markers, and the polyline is awaited separately.
        assertTrue(waitUntil { cards.adapter!!.itemCount > 0 && markers(map).size >= 2 })
        @Suppress("UNCHECKED_CAST")
        val overlays = BaiduMap::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(map) as List<Overlay>
        assertTrue(waitUntil { overlays.any { it is Polyline } })
        // the front visit card is shown whole over the map, down to its call button, and a tap on it opens its building
        val front = cards.findViewHolderForAdapterPosition(0)!!.itemView
        val call = front.findViewById<View>(R.id.ivHomeSchedulePhone)
        val shown = Rect()
        // A true visible rect whose height equals the view's full height means the call button is
        // not clipped by anything above it.
        assertTrue("the front visit card is not shown whole", call.getGlobalVisibleRect(shown) && shown.height() == call.height)
        click(front)
        assertEquals(BuildingDetailsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the week-schedule screen leaves the signed-in phone in place
        assertEquals("13800138000", PreferenceUtils.getValue(app, "phone", ""))
    }

    @Test
    fun searchFromTheMapBecomesAChipAndNarrowsTheBubbles() {
        openMap()
        click(main.findViewById<View>(R.id.tvFindHouseTitle).findViewById(R.id.tvRightOther))
        runForResult(BuildingSearchActivity::class.java) {
            click(it.findViewById(R.id.tvSearchSearch))
            // An empty search must not close the screen.
            assertTrue("empty text searched", !it.isFinishing)
            it.findViewById<EditText>(R.id.etSearchSearchInfo).setText("陆家嘴")
            // 700 ms outlasts the search's 500 ms pause after typing.
            settle(700)
            click(it.findViewById(R.id.tvSearchSearch))
        }
        assertTrue(waitUntil { chips() == listOf("陆家嘴") })
        // The keyword narrows the bubbles to the Pudong one alone.
        assertTrue(waitUntil { markersOfType(0).map { it.position.latitude }.distinct() == listOf(31.221517) })
    }

    @Test
    fun changeCityFromTheMap() {
        openMap()
        click(main.findViewById(R.id.tvFindHouseAddress))
        runForResult(CitySelectionActivity::class.java) { screen ->
            val list = screen.findViewById<RecyclerView>(R.id.rvCitySelectionCity)
            assertTrue(waitUntil { texts(list).contains("杭州市") })
            click((0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("杭州市") })
            run(500)
        }
        assertEquals("杭州市", text(R.id.tvFindHouseAddress))
        // The saved city changes to the picked one, and its three district bubbles replace the old
        // ones.
        assertTrue(waitUntil { markersOfType(0).map { it.position.latitude }.distinct().size == 3 })
        // The 0.1 tolerance accepts any map centre near the city's latitude.
        assertEquals(30.27, mapView.map.mapStatus.target.latitude, 0.1)
    }
}
