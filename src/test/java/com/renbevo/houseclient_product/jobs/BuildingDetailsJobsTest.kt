/*
 * Runs the building details screen and the pages it opens against test data, for one building with
 * video, VR and album (外滩) and one with the album alone (张江). Each test opens details through the
 * case's search helper, acts on views and then checks the started intents or the pages opened from
 * them. Follow state and live sessions come from the backend, so a follow made in one step is seen
 * again on a freshly opened details page.
 */
package com.renbevo.houseclient_product.jobs

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.ui.activity.building.BuildingPhotoActivity
import com.renbevo.houseclient_product.ui.activity.building.ImagePagerActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePlayerActivity
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import com.renbevo.houseclient_product.ui.view.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BuildingDetailsJobsTest : BuildingJobsCase() {

    @Test
    fun detailsFromSearchShowTheBuildingAndItsBanner() {
        val details = openDetails("外滩")
        val shown = text(details)
        for (t in listOf("外滩云锦", "(4.8)", "一线江景，地铁2号线南京东路站步行5分钟", "普通住宅", "在售", "均价 118000元/㎡起",
                "1200~3200万/套", "98~260㎡")) assertTrue(t + " in " + shown, shown.contains(t))
        // The banner list is built in a fixed order, and a type is included only when the building
        // has it.
        assertEquals(listOf(0, 1, 2), details.bannerList.map { it.type }) // video, VR, album
        // a building with neither video nor VR: the album alone
        assertEquals(listOf(2), openDetails("张江").bannerList.map { it.type })
    }

    @Test
    fun followAndUnfollowOnDetailsNeedLogin() {
        val details = openDetails("张江")
        val heart = details.view<View>(R.id.ivBuildingDetailsAttention)
        click(heart) // signed out: the login page, nothing toggled
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertFalse(heart.isSelected)
        signIn()
        click(heart)
        // The wait requires the heart to be enabled as well as selected before the dialog text is
        // read.
        assertTrue(waitUntil { heart.isSelected && heart.isEnabled })
        assertTrue(texts(ShadowDialog.getLatestDialog().window.decorView).contains("楼盘关注成功"))
        assertTrue(openDetails("张江").view<View>(R.id.ivBuildingDetailsAttention).isSelected) // the backend kept it
        click(heart)
        assertTrue(waitUntil { !heart.isSelected && heart.isEnabled })
        // Unfollowing shows this toast text, and a fresh details page no longer shows the heart
        // selected.
        assertEquals(app.getString(R.string.collect_building_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(openDetails("张江").view<View>(R.id.ivBuildingDetailsAttention).isSelected)
    }

    /** The banner item of [type] (0 video, 1 VR, 2 album), brought to the front as a swipe would. */
    private fun tapBanner(details: com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity, type: Int) {
        val banner = details.view<RecyclerView>(R.id.rvBuildingDetailsBanner)
        val position = details.bannerList.indexOfFirst { it.type == type }
        var holder = banner.findViewHolderForAdapterPosition(position)
        // findViewHolderForAdapterPosition is null for positions not laid out, and a laid-out item
        // may still be hidden. So the banner is scrolled half its width at a time until the item's
        // view is visible.
        while (holder == null || holder.itemView.visibility != View.VISIBLE) {
            banner.scrollBy(banner.width / 2, 0)
            settle(100)
            holder = banner.findViewHolderForAdapterPosition(position)
        }
        click(holder.itemView)
    }

    @Test
    fun bannerOpensTheVideoAndTheVrTour() {
        val details = openDetails("外滩")
        tapBanner(details, 0)
        val video = nextStarted()
        assertEquals(AliyunPlayerSkinActivity::class.java.name, video.component!!.className)
        assertTrue(video.getStringExtra("info").contains("/video/b1001.mp4"))
        tapBanner(details, 1)
        val vr = nextStarted()
        assertEquals(WebLinkActivity::class.java.name, vr.component!!.className)
        assertTrue(vr.getStringExtra("linkUrl").endsWith("/vr/b1001"))
    }

    @Test
    fun albumGroupsImagesByTypeAndOpensThePager() {
        val details = openDetails("外滩")
        tapBanner(details, 2)
        val album = open<BuildingPhotoActivity>(nextStarted())
        val tabs = album.view<LinearLayout>(R.id.llBuildingPhotoTabs)
        assertEquals(listOf("效果图(2)", "样板间(2)", "环境规划图(1)", "楼盘实景图(1)", "户型(2)", "预售证(1)"),
                (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tvBuildingPhotoTab).text.toString() })
        val grid = album.view<RecyclerView>(R.id.recyclerView)
        // Scrolls by the heights of children 0, 1 and 3 plus one pixel, bringing 样板间's images to
        // the top. Of the first two tabs, only the second should then be selected.
        grid.scrollBy(0, grid.getChildAt(0).height + grid.getChildAt(1).height + grid.getChildAt(3).height + 1) // to 样板间's images
        settle()
        assertEquals(listOf(false, true), (0..1).map { tabs.getChildAt(it).isSelected }) // the tab follows the grid
        // Going back to the top makes sure grid positions 3 and 5 are laid out before they are
        // clicked.
        grid.scrollBy(0, -10000)
        settle()
        click(grid.findViewHolderForAdapterPosition(3)!!.itemView) // the 样板间 header opens nothing
        assertNull(shadowOf(app).nextStartedActivity)
        click(grid.findViewHolderForAdapterPosition(5)!!.itemView) // its second image
        val pagerIntent = nextStarted()
        assertEquals(3, pagerIntent.getIntExtra("image_index", -1))
        // These are the starting image indexes of each tab, added up from the counts 2, 2, 1, 1,
        // 2, 1. Grid position 5 is the second 样板间 image, which is image 3 overall (0 and 1 belong
        // to 效果图), so the pager shows 2/2 with the second tab selected.
        assertEquals(listOf(0, 2, 4, 5, 6, 8), pagerIntent.getIntegerArrayListExtra("image_count"))
        val pager = open<ImagePagerActivity>(pagerIntent)
        assertEquals("2/2", pager.view<TitleView>(R.id.title).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(pager.view<LinearLayout>(R.id.tab_container).getChildAt(1).isSelected)
    }

    @Test
    fun h5PagesOpenWithTheBuildingAndConsultBar() {
        val details = openDetails("外滩")
        click(details.view(R.id.tvBuildingDetailsDynamic))
        val dynamic = nextStarted()
        // The dynamic page carries both the building id and the title in its link. The question
        // and more pages carry only the id, plus the bottomType and eventType extras checked
        // below.
        assertTrue(dynamic.getStringExtra("linkUrl").endsWith("h5/?id=1001&title=外滩云锦#/houseDynamic"))
        val page = open<WebLinkActivity>(dynamic)
        assertTrue(text(page).containsAll(listOf("动态", "在线咨询", "电话咨询")))
        click(details.view(R.id.tvBuildingDetailsQuestion))
        val asks = nextStarted()
        assertTrue(asks.getStringExtra("linkUrl").endsWith("h5/?id=1001#/asks"))
        assertEquals("2", asks.getStringExtra("bottomType"))
        click(details.view(R.id.ivBuildingDetailsNext))
        val more = nextStarted()
        assertTrue(more.getStringExtra("linkUrl").endsWith("h5/?id=1001#/houseDetailMore"))
        assertEquals(1, more.getIntExtra("eventType", 0))
    }

    @Test
    fun liveButtonListsTheBuildingsLiveSessions() {
        // The live button is shown only when the building has a live session. The sheet lists one
        // session, and its record id is passed to the player inside the info JSON.
        val none = openDetails("张江") // no session is live there: no button
        assertEquals(View.GONE, none.view<View>(R.id.ivOnlineLive).visibility)
        val details = openDetails("外滩")
        assertEquals(View.VISIBLE, details.view<View>(R.id.ivOnlineLive).visibility)
        click(details.view(R.id.ivOnlineLive))
        val sheet = ShadowDialog.getLatestDialog().window.decorView
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_content)
        assertEquals(1, list.adapter!!.itemCount)
        click(list.getChildAt(0))
        val live = nextStarted()
        assertEquals(LivePlayerActivity::class.java.name, live.component!!.className)
        assertTrue(live.getStringExtra("info").contains("\"lbcRecordId\":\"501\""))
    }
}
