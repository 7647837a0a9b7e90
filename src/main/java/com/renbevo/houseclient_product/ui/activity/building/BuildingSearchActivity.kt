/*
 * Search screen for buildings: typing a keyword shows live building matches, while an empty box
 * shows the saved history and hot-search terms instead. Choosing a history or hot term, or
 * pressing search, saves the term and returns it to the calling activity as the "search" extra
 * with RESULT_OK. Choosing a building match saves the current keyword and opens the building's
 * details. History lives in historyList and is stored in preferences as one comma-joined string
 * under "search_history". onCreate runs initView before initData, so the listeners it registers
 * only use the adapters once initData has created them.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.google.android.flexbox.FlexboxLayoutManager
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.adapter.building.BuildSearchAdapter
import com.renbevo.houseclient_product.adapter.building.BuildSearchBuildingAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.request.home.HotSearchRequest
import com.renbevo.houseclient_product.model.result.home.HotSearchResult
import com.renbevo.houseclient_product.model.viewmode.building.BuildingSearchModel
import kotlinx.android.synthetic.main.activity_building_search.*

class BuildingSearchActivity : BaseActivity<BuildingSearchModel>() {
    val historyList = ArrayList<String>()
    val hotList = ArrayList<String>()
    var historyAdapter: BuildSearchAdapter? = null
    var hotAdapter: BuildSearchAdapter? = null
    var buildingAdapter: BuildSearchBuildingAdapter? = null

    // Latest non-empty text in the search box, or "" once it is cleared; delayed searches compare
    // against it to skip stale keywords.
    var currentSearch: String = ""

    private fun initData() {
        // Falls back to -1 when the caller passes no city code; requestHotSearch then sends that
        // value.
        viewModel!!.cityCode = intent.getIntExtra("cityCode", -1)
        val history = PreferenceUtils.getValue(this, "search_history", "")
        // Skipping an empty stored value keeps split from adding one blank history entry.
        if (!StringFormatUtils.isEmpty(history)) {
            historyList.addAll(history.toString().split(","))
        }
        historyAdapter = BuildSearchAdapter(this, historyList)
        hotAdapter = BuildSearchAdapter(this, hotList)
        historyAdapter!!.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                StatEvents.recordEvent("10063", "历史搜索")
                startSearch(historyList[position])
            }
        })
        hotAdapter!!.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                StatEvents.recordEvent("10062", "热门搜索")
                startSearch(hotList[position])
            }
        })

        val dataList = viewModel!!.dataList
        buildingAdapter = BuildSearchBuildingAdapter(this, dataList)
        buildingAdapter!!.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                // Position indexes the model's dataList, which is the list the adapter was built
                // on.
                val searchBuildingChildResult = viewModel!!.dataList[position]
                // Saves the model's search keyword as history before opening details; unlike
                // startSearch, this screen stays open.
                saveHistory(viewModel!!.search)
                val intent = Intent(this@BuildingSearchActivity, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", searchBuildingChildResult.id)
                startActivity(intent)
            }
        })

        rvBuildingSerachResult.layoutManager = LinearLayoutManager(this)
        rvBuildingSerachResult.adapter = buildingAdapter

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(1)
        layoutManager.setJustifyContent(0)
        layoutManager.setAlignItems(4)
        layoutManager.setFlexDirection(0)
        rvBuildingSerachHistory.layoutManager = layoutManager
        rvBuildingSerachHot.adapter = hotAdapter

        // Second manager with the same settings, because the hot list needs its own layout
        // manager.
        val layoutManager1 = FlexboxLayoutManager(this)
        layoutManager1.setFlexWrap(1)
        layoutManager1.setJustifyContent(0)
        layoutManager1.setAlignItems(4)
        layoutManager1.setFlexDirection(0)
        rvBuildingSerachHot.layoutManager = layoutManager1
        rvBuildingSerachHistory.adapter = historyAdapter
    }

    private fun initView() {
        etSearchSearchInfo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text hides the history/hot tab and shows results; an empty box clears
                // the results and shows the tab again.
                if (s!!.isNotEmpty()) {
                    rvBuildingSerachResult.visibility = View.VISIBLE
                    llBuildingSearchTab.visibility = View.GONE

                    currentSearch = s.toString()
                    val keyword = currentSearch
                    // Waits 500 ms before searching. For example, typing "ab" then "abc" within
                    // that time leaves currentSearch at "abc", so the callback for "ab" does
                    // nothing and only "abc" is searched.
                    etSearchSearchInfo.postDelayed({
                        // Only search when the text has not changed during the delay
                        if (currentSearch == keyword) {
                            viewModel!!.searchList(keyword) {
                                // Passes the model's keyword to the adapter along with the
                                // refreshed results.
                                buildingAdapter!!.search = viewModel!!.search
                                buildingAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }, 500L)
                } else {
                    // Clearing currentSearch makes any search still waiting on its delay skip its
                    // request.
                    currentSearch = ""
                    viewModel!!.dataList.clear()
                    buildingAdapter!!.notifyDataSetChanged()

                    llBuildingSearchTab.visibility = View.VISIBLE
                    rvBuildingSerachResult.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        tvSearchSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                // Blank or whitespace-only input does nothing; otherwise the trimmed text is used.
                if (etSearchSearchInfo.text.trim().isEmpty()) {
                    return
                }

                startSearch(etSearchSearchInfo.text.trim().toString())
            }
        })

        ivBuildingSearchDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                // Writing "" means initData loads an empty history the next time this screen
                // opens.
                PreferenceUtils.putValue(this@BuildingSearchActivity, "search_history", "")
                historyList.clear()
                historyAdapter?.notifyDataSetChanged()
            }
        })
    }

    // Shared exit path for history taps, hot taps and the search button: saves the term, then
    // hands it back to the caller and closes.
    fun startSearch(search: String) {
        saveHistory(search)
        val intent = Intent()
        intent.putExtra("search", search)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_search)
        initView()
        initData()
        // Runs after initData so that hotAdapter exists when the response arrives.
        requestHotSearch(viewModel!!.cityCode)
    }

    override fun createViewModel(): BuildingSearchModel? {
        return BuildingSearchModel()
    }

    fun requestHotSearch(cityCode: Int) {
        httpRequest(apiStores.buildingSearchHotSearch(AESUtil.encryptRequest(HotSearchRequest(cityCode))
        ), next = {
            if (it != null) {
                // Appends the returned terms; hotList is not cleared first, and this request is
                // only made from onCreate.
                hotList.addAll(it.result)
            }
            hotAdapter!!.notifyDataSetChanged()
        }, error = {

        }, completed = {

        }, cls = HotSearchResult::class.java)
    }

    // Moves the name to the front of the history (at most 8 entries) and stores it comma-separated
    fun saveHistory(name: String) {
        if (historyList.isEmpty()) {
            historyList.add(name)
        } else {
            val indexOf = historyList.indexOf(name)
            if (indexOf != -1) {
                // For example, history [a, b, c] saving "b" removes b and reinserts it in front,
                // giving [b, a, c].
                historyList.remove(historyList[indexOf])
                historyList.add(0, name)
            } else {
                val size = historyList.size
                // When the list already holds 8 entries, the last one is dropped before the new
                // name goes in front, so it stays at 8.
                if (size == 8) {
                    historyList.remove(historyList[7])
                }
                historyList.add(0, name)
            }
        }

        val buffer = StringBuilder("")
        for (str in historyList) {
            buffer.append(str)
            buffer.append(",")
        }
        // Drops the trailing comma, so [b, a, c] is stored as "b,a,c" and initData can split it
        // back.
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        PreferenceUtils.putValue(this, "search_history", buffer.toString())
    }
}
