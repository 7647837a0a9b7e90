/*
 * Shows a list of cities fetched online and grouped by letter. It also shows the located city and
 * the saved current city, and a side letter bar that jumps to each group. loadOnlineCity fills the
 * shared letters, cityIndexMap and cityList. The adapter, the letter listener and findCityCode all
 * read that shared state. Picking a listed city runs a Baidu POI search in that city and returns
 * the first hit's coordinates. Tapping the located city returns the last location instead. Both
 * paths end in finishWithResult. onCreate must call initData before setupListeners, because the
 * listeners dereference the adapter that initData creates.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.baidu.location.BDLocation
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.building.CitySelectionAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.request.BaseRequset
import com.renbevo.houseclient_product.model.result.Building.BuildingCityChildResult
import com.renbevo.houseclient_product.ui.view.LetterView

import java.util.Observable
import java.util.Observer

import org.json.JSONObject

/**
 * 描述：选择城市
 */
class CitySelectionActivity : BaseActivity<BaseViewModel>(), Observer {
    /**
     * Letter group keys in the order they arrive in the online response; loadOnlineCity appends to
     * them and then asks the letter view to lay out again.
     */
    val letters = ArrayList<String>()
    /**
     * Maps each letter key to the index of its group's first city in cityList; for example, group
     * A with 3 cities then group B with 2 gives A→0 and B→3.
     */
    val cityIndexMap: HashMap<String, Int>? = HashMap()
    /**
     * One flat list of every city across all groups, in the same order as letters; the adapter,
     * the item click handler and findCityCode all index this list.
     */
    private val cityList = ArrayList<BuildingCityChildResult>()
    var adapter: CitySelectionAdapter? = null
    /**
     * Created at the end of initData and destroyed in onDestroy; searchPoi uses it with !!, so it
     * must not run before initData.
     */
    private var poiSearch: PoiSearch?=null
    /**
     * Latest known location, taken from LocationHelper at start or from update(); only the
     * located-city click reads it.
     */
    var location: BDLocation? = null

    private fun setupListeners() {
        findViewById<LetterView>(R.id.lvCitySelectionFilter).setUpdateListView(object : LetterView.OnLetterChangeListener {
            override fun onLetterChanged(s: String?) {
                val letterPositionMap = cityIndexMap!!
                // A letter with no group in the map gives null, and the tip is hidden instead of
                // scrolling.
                val integer = letterPositionMap[s]
                if (integer != null) {
                    val layoutManager = this@CitySelectionActivity.findViewById<RecyclerView>(R.id.rvCitySelectionCity)
                            ?.layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(integer, 0)
                    findViewById<TextView>(R.id.tvCitySelectionTip).visibility = View.VISIBLE
                    val par = findViewById<TextView>(R.id.tvCitySelectionTip).layoutParams as RelativeLayout.LayoutParams
                    // Centres the tip on the chosen letter: top of the bar plus chooseY minus half
                    // the tip height; for example, 100 + 240 − 60/2 = 310.
                    par.topMargin = findViewById<LetterView>(R.id.lvCitySelectionFilter).top + findViewById<LetterView>(R.id.lvCitySelectionFilter).chooseY - findViewById<TextView>(R.id.tvCitySelectionTip).height / 2
                    findViewById<TextView>(R.id.tvCitySelectionTip).layoutParams = par
                    findViewById<TextView>(R.id.tvCitySelectionTip).post {
                    }
                    findViewById<TextView>(R.id.tvCitySelectionTip).text = s
                } else {
                    findViewById<TextView>(R.id.tvCitySelectionTip).visibility = View.GONE
                }
            }

        })
        findViewById<TextView>(R.id.tvCitySelectionReLocation).setOnClickListener {
            if (AppUtils.isClickAllowed()) {
                // The loading dialog stays up until LocationHelper notifies this activity through
                // update().
                showLoadingDialog()
                LocationHelper.getInstance().restartLocation()
            }
        }
        // Registered here and removed in onDestroy.
        LocationHelper.getInstance().addObserver(this)
        // Requires initData to have created the adapter; onCreate calls it first.
        adapter!!.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (AppUtils.isClickAllowed()) {
                    // getCityList() returns cityList itself, so position indexes the same
                    // list the adapter was built with.
                    getCityList()[position].let {
                        // Throws if the city's title or code is null.
                        searchPoi(it.title!!, it.code!!)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tvCitySelectionLoctionCity).setOnClickListener {
            if (AppUtils.isClickAllowed()) {
                // The code is found by a substring match of the label against city titles, so a
                // located name shorter than the listed title still matches.
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text)) {
                    val selectCode = findCityCode(findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text.toString())
                    if (selectCode != null) {
                        // With a matching code but no location yet, the click does nothing and
                        // shows no message.
                        if (location != null) {
                            finishWithResult(location!!.latitude, location!!.longitude, findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text.toString(), selectCode)
                        }
                    } else {
                        // Shown when the located city matches no listed city.
                        Toast.makeText(this, "该城市暂未开放业务", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun initData() {
        val intent = intent
        val sName = intent.getStringExtra("name")

        // 显示定位城市
        if (sName.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text = sName
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).visibility = View.VISIBLE
        }

        // 显示当前城市
        AppConfig.loadCity(applicationContext)?.let {
            if (!it.name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvCitySelectionCurrentCity).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCitySelectionCurrentCity).text = it.name
            } else {
                findViewById<TextView>(R.id.tvCitySelectionCurrentCity).visibility = View.GONE
            }
        } ?: let {
            findViewById<TextView>(R.id.tvCitySelectionCurrentCity).visibility = View.GONE
        }

        findViewById<LetterView>(R.id.lvCitySelectionFilter).setData(letters)
        // Built over the still-empty list and map; loadOnlineCity fills them in place and then
        // notifies the adapter.
        adapter = CitySelectionAdapter(this@CitySelectionActivity, cityList, cityIndexMap!!)
        val layoutManager = LinearLayoutManager(com.umeng.socialize.utils.ContextUtil.getContext())
        val recyclerView = findViewById<RecyclerView>(R.id.rvCitySelectionCity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        loadOnlineCity()
        // A known last location replaces the label; otherwise a new location request starts, and
        // update() fills the label later.
        if (LocationHelper.getInstance().lastLocation != null) {
            location = LocationHelper.getInstance().lastLocation
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text = location!!.city
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).visibility = View.VISIBLE
        } else {
            LocationHelper.getInstance().restartLocation()
        }
        poiSearch= PoiSearch.newInstance()

    }

    private fun initView() {
        StringFormatUtils.setCompoundDrawableAt(findViewById<TextView>(R.id.tvCitySelectionReLocation), ContextCompat.getDrawable(this@CitySelectionActivity, R.mipmap.icon_location), 0, AppUtils.dpToPx(this@CitySelectionActivity, 16f), AppUtils.dpToPx(this@CitySelectionActivity, 16f))
    }

    /**
     * Returns the name, code and coordinates in the result Intent and saves the same values as
     * strings through AppConfig before closing.
     */
    fun finishWithResult(lat: Double, lng: Double, name: String, code: Int) {
        val intent = Intent()
        intent.putExtra("name", name)
        intent.putExtra("cityCode", code)
        intent.putExtra("lat", lat)
        intent.putExtra("lng", lng)
        setResult(RESULT_OK, intent)
        val application: Application = application
        AppConfig.saveCity(application, name, code.toString(), lat.toString(), lng.toString())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView and initData need the layout set first; setupListeners needs the adapter that
        // initData creates.
        setContentView(R.layout.activity_city_selection)
        initView()
        initData()
        setupListeners()
    }

    override fun onDestroy() {
        // Stops location callbacks and releases the POI search before the activity goes away.
        LocationHelper.getInstance().deleteObserver(this)
        poiSearch?.destroy()
        super.onDestroy()
    }
    fun getCityList(): ArrayList<BuildingCityChildResult> {
        return cityList
    }

    /**
     * Called by LocationHelper. The loading dialog is dismissed even when arg is null. A non-null
     * arg is cast to BDLocation and becomes the stored location.
     */
    override fun update(o: Observable?, arg: Any?) {
        dismissLoadingDialog()
        if (arg != null) {
            val location = arg as BDLocation
            this.location = location
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).text = location.city
            findViewById<TextView>(R.id.tvCitySelectionLoctionCity).visibility = View.VISIBLE
        }
    }

    fun loadOnlineCity() {
        // The request body is an encrypted empty BaseRequset; only the success callback acts, and
        // the other two callbacks are empty.
        httpRequestString(apiStores.onlineCity(AESUtil.getRequestString(BaseRequset())), {
            if (it != null) {
                val jsonObject = JSONObject(it)
                // The response is a JSON object whose keys are letter groups and whose values are
                // arrays of cities; groups follow the order of keys().
                val key = AppUtils.toList(jsonObject.keys())
                // 每个字母分组在列表中的起始位置
                var position = 0
                for (i in key.indices) {
                    val type = object : TypeToken<List<BuildingCityChildResult>>() {

                    }.type
                    val dateStr = key[i]
                    val list = Gson()
                            .fromJson<List<BuildingCityChildResult>>(jsonObject.getJSONArray(dateStr).toString(), type)

                    // A group that parses to null is skipped: no letter is added and position does
                    // not move. An empty array still adds its letter at the next group's start.
                    if (list != null) {
                        letters.add(dateStr)
                        cityIndexMap!![dateStr] = position
                        getCityList().addAll(list)
                        position += list.size
                    }
                }


                findViewById<LetterView>(R.id.lvCitySelectionFilter).requestLayout()
                adapter!!.notifyDataSetChanged()
            }
        }, {
        }, {
        })
    }

    /**
     * Linear scan that returns the code of the first title containing name, or null when none
     * does.
     */
    fun findCityCode(name: String):Int?{
        for (i in cityList.indices){
            if (cityList[i].title!!.contains(name)){
                return cityList[i].code!!
            }
        }
        return null
    }

    fun searchPoi(keyword: String,cityCode:Int) {

        // 去掉"市"后作为检索城市
        val cityName = keyword.replace("市","");

        // Each call replaces the listener, so only the latest selection's handler receives
        // results.
        poiSearch!!.setOnGetPoiSearchResultListener(object :OnGetPoiSearchResultListener{
            override fun onGetPoiDetailResult(result: PoiDetailResult?) {
                LogUtils.logWarn("123","222p0 = $result")
            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
                LogUtils.logWarn("123","444p0 = $result")

            }

            override fun onGetPoiResult(result: PoiResult?) {

                val allPoi = result?.getAllPoi()
                if(allPoi!=null && allPoi.size>0){
                    // Only the first POI's coordinates are used; a null or empty result leaves the
                    // activity open with no feedback.
                    val poiInfo = allPoi.get(0)
                    val location = poiInfo.location
                    // Returns the full title as the name, not the stripped cityName.
                    finishWithResult(location.latitude,location.longitude,keyword,cityCode)
                }
            }

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
                LogUtils.logWarn("123","333p0 = $result")
            }

        })
        val option =  PoiCitySearchOption()
                .city(cityName)
                .keyword(keyword)

        // Runs asynchronously; the hit arrives in onGetPoiResult.
        poiSearch!!.searchInCity(option)
    }
}
