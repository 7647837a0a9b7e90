/*
 * Shows the buildings belonging to one theme under a cover image, with a title bar that changes
 * once the page scrolls far enough. initView reads themeId, name and description ("des") from the
 * launching intent, and it must run before loadThemeData because onCreate passes themeId to it.
 * The response loads the cover image and rebuilds the shared buildings list as an optional leading
 * description entry followed by the server's buildings. It then hands the template URL to the
 * adapter and refreshes it. Scroll events from the nested scroll view switch the title bar between
 * a transparent state and a filled one showing the theme name.
 */
package com.renbevo.houseclient_product.ui.activity.home

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.FindThemeAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.request.home.FindThemeRequest
import com.renbevo.houseclient_product.model.result.Building.Building
import com.renbevo.houseclient_product.model.result.home.FindThemeResult
import kotlinx.android.synthetic.main.activity_find_theme_building.*

class FindThemeBuildingActivity : BaseActivity<BaseViewModel>(), NestedScrollView.OnScrollChangeListener {
    private var adapter: FindThemeAdapter? = null
    // Same list instance given to the adapter; it is rebuilt in place on each load.
    private val buildings = ArrayList<Building>()

    // These start as empty strings but are replaced by getStringExtra, which yields null when the
    // extra is absent.
    private var themeId: String? = ""
    private var name: String? = ""
    private var description: String? = ""

    private fun initView() {
        themeId = intent.getStringExtra("themeId")
        name = intent.getStringExtra("name")
        description = intent.getStringExtra("des")
        // The list is made unfocusable and the header image focusable, so initial focus goes to
        // the image at the top rather than into the list.
        rvFindThemeHouse.isFocusable = false
        ivFindHouseBg.isFocusable = true
        rvFindThemeHouse.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, the RecyclerView moves as part of the NestedScrollView
        // instead of scrolling on its own.
        rvFindThemeHouse.isNestedScrollingEnabled = false
        rvFindThemeHouse.itemAnimator = DefaultItemAnimator()
        if (adapter == null) {
            adapter = FindThemeAdapter(R.layout.item_find_theme_building, buildings)
        }
        rvFindThemeHouse.adapter = adapter
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh is turned off and load-more is turned on.
        findHouseSartRefreshLayout.setEnableRefresh(false)
        findHouseSartRefreshLayout.setEnableLoadMore(true)
        // This registration is what routes scroll events from the NestedScrollView to
        // onScrollChange.
        nscFindThemeBuildingView.setOnScrollChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_theme_building)
        initView()
        initRefreshLayout()
        // themeId was set by initView just above, so this call depends on that order.
        loadThemeData(themeId)
    }

    fun loadThemeData(id: String?) {
        val request = FindThemeRequest(id)
        val request1 = AESUtil.encryptRequest(request)
        httpRequest(apiStores.findHomeTheme(request1),
                {
                    if (it != null) {
                        ImageLoader2.loadImage(it.twoCover, ivFindHouseBg)
                        buildings!!.clear()
                        // A non-empty description becomes a synthetic Building with type 1 and the
                        // text in buildingAlias, placed first; for example, a description plus 3
                        // returned buildings gives 4 entries.
                        if (!TextUtils.isEmpty(getThemeDescription())) {
                            val building = Building()
                            building.buildingAlias = getThemeDescription()
                            building.type = 1
                            buildings!!.add(building)
                        }
                        val buildingList = it.buildingList
                        if (buildingList != null && !buildingList.isEmpty()) {
                            buildings!!.addAll(buildingList)
                        }
                        // The template URL is set before the notify so rows rebound by it can use
                        // the new value.
                        adapter!!.imageUrl = it.templateUrl
                        adapter!!.notifyDataSetChanged()
                    } else {
                        throw NullPointerException()
                    }
                },
                { }, { }, FindThemeResult::class.java
        )
    }

    override fun isStatusBarDark(): Boolean {
        return false
    }

    override fun onScrollChange(nestedView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The threshold is 250 pixels of vertical scroll: at 251 the bar is filled, shows the name
        // and uses the dark back icon, while at 250 or less it is transparent, untitled and uses
        // the white back icon.
        if (nscFindThemeBuildingView.scrollY > 250) {
            tvThemeTitle.setTitleName(StringFormatUtils.orEmpty(name)!!)
            tvThemeTitle.setBackImage(R.drawable.black_back_selector)
            tvThemeTitle.setBackgroundResource(R.color.app_background_color)
        } else {
            tvThemeTitle.setTitleName("")
            tvThemeTitle.setBackgroundResource(R.color.transparent)
            tvThemeTitle.setBackImage(R.drawable.white_back_selector)
        }
    }

    // Returns the description read from the intent in initView, or null when that extra was
    // absent.
    fun getThemeDescription(): String? {
        return description
    }
}
