package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.BuildingSearchActivity
import com.renbevo.houseclient_product.ui.view.TitleView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The building jobs start where a user reaches a building: the app's start, the search, a tapped suggestion. */
abstract class BuildingJobsCase : AppTestCase() {
    /** Start → find-house search → types [keyword] → taps the first suggestion → the details, loaded. */
    protected fun openDetails(keyword: String): BuildingDetailsActivity {
        val main = startApp().get()
        click(main.findViewById<TitleView>(R.id.tvFindHouseTitle).tvRightOther!!)
        val search = followStarted(BuildingSearchActivity::class.java).get()
        search.findViewById<EditText>(R.id.etSearchSearchInfo).setText(keyword)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the search's 500 ms pause after typing
        val results = search.findViewById<RecyclerView>(R.id.rvBuildingSerachResult)
        assertTrue("no suggestion for $keyword", waitUntil(10000) { results.childCount > 0 })
        click(results.getChildAt(0))
        val details = followStarted(BuildingDetailsActivity::class.java).get()
        assertTrue(waitUntil(10000) { details.buildingDetailsResult != null })
        settle()
        return details
    }

    /** The intent of the next activity the app started (not launched). */
    protected fun nextStarted(): Intent = shadowOf(app).nextStartedActivity.also { assertNotNull("nothing was started", it) }

    /** Launches what the app started, as the system would. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> open(intent: Intent): T =
            launch(Class.forName(intent.component!!.className) as Class<T>, intent).get()

    protected fun text(activity: Activity) = texts(activity.window.decorView)

    protected fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
