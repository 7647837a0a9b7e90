/*
 * Tests of building search and the city picker, both reached from the find-house tab, and of
 * discovery themes hosted in HomeFragment. item waits for a row to be bound before returning its
 * view, and rowTexts joins each row's texts with spaces, so a list compares as one string per row.
 * Search history is seeded and read through the search_history preference, a comma-separated list
 * with the newest word first. The city tests set the located city with the houseclient.location
 * system property, cleared in finally so later tests start without it.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.chuanghehui.ui.fragment.HomeFragment
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.BuildingSearchActivity
import com.renbevo.houseclient_product.ui.activity.building.CitySelectionActivity
import com.renbevo.houseclient_product.ui.activity.home.FindThemeBuildingActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.view.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Building keyword search and the city picker, reached from the find-house tab; discovery themes. */
class SearchCityThemeJobsTest : AppTestCase() {

    private fun item(rv: RecyclerView, position: Int): View {
        // The wait result is ignored; the `!!` on the next line fails if the row never binds.
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowTexts(rv: RecyclerView): List<String> =
        (0 until rv.adapter!!.itemCount).map { texts(item(rv, it)).joinToString(" ") }

    private fun openSearch(main: ActivityController<MainActivity>): ActivityController<BuildingSearchActivity> {
        // Search is opened from the right-hand view of the find-house title bar; `!!` fails if
        // that view is absent.
        click(main.get().findViewById<TitleView>(R.id.tvFindHouseTitle).tvRightOther!!)
        return followStarted(BuildingSearchActivity::class.java)
    }

    @Test
    fun keywordSearchShowsHighlightedSuggestionsSavesKeywordAndReturnsTerm() {
        PreferenceUtils.putValue(app, "search_history", "七宝,滨江")
        val main = startApp()
        val search = openSearch(main).get()
        val history = search.findViewById<RecyclerView>(R.id.rvBuildingSerachHistory)
        val hot = search.findViewById<RecyclerView>(R.id.rvBuildingSerachHot)
        assertEquals(listOf("七宝", "滨江"), rowTexts(history))
        // The hot list holds six entries.
        assertTrue(waitUntil { hot.adapter!!.itemCount == 6 })   // Shanghai's six buildings

        // Typing: only the last text's answer is shown, with the keyword highlighted.
        val input = search.findViewById<EditText>(R.id.etSearchSearchInfo)
        input.setText("江")
        input.setText("滨江")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)   // the typing pause
        val results = search.findViewById<RecyclerView>(R.id.rvBuildingSerachResult)
        // Results appear only after the pause, and only for the second text.
        assertTrue(waitUntil { results.adapter!!.itemCount > 0 })
        settle()
        // While results are shown, the history and hot tabs are hidden.
        assertEquals(View.GONE, search.findViewById<View>(R.id.llBuildingSearchTab).visibility)
        val name = item(results, 0).findViewById<TextView>(R.id.tvBuildingSearchBuildingName)
        assertEquals("滨江府", name.text.toString())
        // single requires exactly one colour span, and its range must cover the keyword inside the
        // name, here the first two characters.
        val span = (name.text as Spanned).getSpans(0, name.length(), ForegroundColorSpan::class.java).single()
        assertEquals("滨江", name.text.subSequence((name.text as Spanned).getSpanStart(span), (name.text as Spanned).getSpanEnd(span)).toString())

        // A suggestion opens its building and moves the keyword to the front of the history.
        click(item(results, 0))
        assertEquals("1002", shadowOf(app).nextStartedActivity.getStringExtra("buildingId"))
        // The used keyword moves to the front without a duplicate: "七宝,滨江" becomes "滨江,七宝".
        assertEquals("滨江,七宝", PreferenceUtils.getValue(app, "search_history", ""))

        // Emptying the text brings the tabs back; a hot word goes back to the map as the search.
        input.setText("")
        settle()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.llBuildingSearchTab).visibility)
        // A hot row holds a single text, the word itself, which is returned with RESULT_OK as the
        // search extra and also put first in the history.
        val word = texts(item(hot, 0)).single()
        click(item(hot, 0))
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals(word, shadowOf(search).resultIntent.getStringExtra("search"))
        assertEquals("$word,滨江,七宝", PreferenceUtils.getValue(app, "search_history", ""))
    }

    @Test
    fun blankSearchIsIgnoredAndTrashClearsHistory() {
        PreferenceUtils.putValue(app, "search_history", "七宝")
        val search = openSearch(startApp()).get()
        // A search of spaces only must not finish the screen.
        search.findViewById<EditText>(R.id.etSearchSearchInfo).setText("   ")
        click(search.findViewById(R.id.tvSearchSearch))
        assertFalse(search.isFinishing)
        search.findViewById<EditText>(R.id.etSearchSearchInfo).setText("") // the history shows again
        // The trash icon empties both the list and the stored history; the default passed here
        // differs from the empty string, so a missing key would fail the check.
        click(search.findViewById(R.id.ivBuildingSearchDel))
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rvBuildingSerachHistory).adapter!!.itemCount)
        assertEquals("", PreferenceUtils.getValue(app, "search_history", "七宝"))
    }

    private fun openCityPicker(): ActivityController<CitySelectionActivity> {
        val main = startApp()
        click(main.get().findViewById(R.id.llFindHouseCity))
        return followStarted(CitySelectionActivity::class.java)
    }

    @Test
    fun cityPickerListsOnlineCitiesByLetterAndReturnsAndSavesTheChosenCity() {
        val picker = openCityPicker().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvCitySelectionCity)
        // Only two online cities are listed, grouped by letter with H before S.
        assertTrue(waitUntil { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("H 杭州市", "S 上海市"), rowTexts(list))
        // The located city defaults to Shanghai.
        assertEquals("上海市", picker.findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text.toString())
        // a finger on the letter index shows its letter, and lifting it hides the letter
        val index = picker.findViewById<View>(R.id.lvCitySelectionFilter)
        val tip = picker.findViewById<TextView>(R.id.tvCitySelectionTip)
        // A touch near the top of the index selects its first letter, H; lifting the finger hides
        // the tip.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 1f, 0))
        assertEquals("H", tip.text.toString())
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 1f, 0))
        assertEquals(View.GONE, tip.visibility)

        click(item(list, 0))
        assertTrue(waitUntil { picker.isFinishing })
        val result = shadowOf(picker).resultIntent
        // The result carries the city code as an int, the name and a latitude checked to within
        // 0.05.
        assertEquals(330100000, result.getIntExtra("cityCode", 0))
        assertEquals("杭州市", result.getStringExtra("name"))
        assertEquals(30.27, result.getDoubleExtra("lat", 0.0), 0.05)
        // The choice is also saved; the stored code is compared as a string.
        val saved = AppConfig.loadCity(app)!!
        assertEquals("杭州市" to "330100000", saved.name to saved.code.toString())
    }

    @Test
    fun locatedCityOutsideTheOnlineListIsRefused() {
        // The property places the device in Shenzhen, which is not an online city.
        System.setProperty("houseclient.location", "22.5431,114.0579,深圳市")
        try {
            val picker = openCityPicker().get()
            click(picker.findViewById(R.id.tvCitySelectionReLocation))
            val located = picker.findViewById<TextView>(R.id.tvCitySelectionLoctionCity)
            assertTrue(waitUntil { located.text.toString() == "深圳市" })
            click(located)
            // Tapping a city outside the online list shows a toast and leaves the picker open.
            assertEquals("该城市暂未开放业务", ShadowToast.getTextOfLatestToast())
            assertFalse(picker.isFinishing)
        } finally {
            System.clearProperty("houseclient.location")
        }
    }

    @Test
    fun discoveryThemesShowTheBuildingCloudAndOpenThemesAndBuildings() {
        // Nothing in the app creates HomeFragment: it is hosted here as its code offers, in the main activity.
        val main = startApp().get()
        val home = HomeFragment()
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val cloud = home.requireView().findViewById<ViewGroup>(R.id.spvFragHomeInfo)
        val tabs = home.requireView().findViewById<RecyclerView>(R.id.rvFragHomeGroup)
        // The cloud must hold six building views and the theme list three entries before the
        // checks run.
        assertTrue(waitUntil { cloud.childCount == 6 && tabs.adapter!!.itemCount == 3 })
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.tvFragHomeTip).visibility)
        click(cloud.getChildAt(1))
        // The cloud's child at index 1 opens the building at index 1 of the fragment's
        // buildingList.
        assertEquals(home.buildingList[1].buildingId, shadowOf(app).nextStartedActivity.getStringExtra("buildingId"))

        // A link theme (type "2") opens its page; another opens the theme's building list.
        click(item(tabs, 2).findViewById(R.id.ivItemFindTabIcon))
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("linkUrl").endsWith("h5/guide"))
        click(item(tabs, 0).findViewById(R.id.ivItemFindTabIcon))
        val theme = followStarted(FindThemeBuildingActivity::class.java).get()
        val rows = theme.findViewById<RecyclerView>(R.id.rvFindThemeHouse)
        assertTrue(waitUntil { rows.adapter!!.itemCount > 1 })
        // The first theme row is a header with a single text; building rows follow it.
        assertEquals("出门即地铁，通勤无忧", texts(item(rows, 0)).single())
        assertEquals("外滩云锦", texts(item(rows, 1)).first())
        click(item(rows, 1).findViewById(R.id.ivItemFindThemeIcon))
        assertEquals("1001", shadowOf(app).nextStartedActivity.getStringExtra("buildingId"))

        // The title bar fills in once the list is scrolled past 250 px.
        val title = theme.findViewById<TitleView>(R.id.tvThemeTitle)
        assertFalse(texts(title).contains("地铁沿线"))
        // Scrolling 300 px passes the 250 px threshold, so the theme name appears in the title.
        theme.findViewById<View>(R.id.nscFindThemeBuildingView).scrollTo(0, 300)
        settle()
        assertTrue(texts(title).contains("地铁沿线"))
    }
}
