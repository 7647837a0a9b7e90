/*
 * Shows a building's floor plans as a stack of cards, with tags, area, price and a loan estimate
 * for the card in front. onCreate builds the stack and its adapter over the shared bannerList,
 * wires the buttons, then fetches the plans for the buildingId extra. The response fills
 * bannerList and shows the first plan. Moving the stack calls showHouseType, which rescales the
 * kept loanInfo to the new price and renders it through showLoanInfo. The recalculate button sends
 * loanInfo as JSON to a web tool, and onActivityResult reads the edited loan back into loanInfo.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.building.HouseTypeAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LoanCalculator
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.result.Building.BuildingLoanInfo
import com.renbevo.houseclient_product.model.result.Building.HouseTypeChildResult
import com.renbevo.houseclient_product.model.result.Building.HouseTypeResult
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import org.json.JSONObject

class HouseTypeActivity : BaseActivity<BaseViewModel>(), View.OnClickListener {

    /**
     * Read from the intent in initData; no request is made while it is empty.
     */
    private var buildingId: String = ""
    /**
     * Loan settings kept across card changes and web tool round trips; showHouseType rescales it
     * and onActivityResult replaces it.
     */
    private var loanInfo: BuildingLoanInfo = BuildingLoanInfo()

    var houseTypeResult: HouseTypeResult? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    val bannerList: ArrayList<HouseTypeChildResult> = ArrayList()
    var adapter: HouseTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_house_type)
        initView()
        bindClickListeners()
        initData()
    }

    override fun onPause() {
        super.onPause()
        StatEvents.endEvent("10096", "楼盘户型停留时长")
    }

    /**
     * Starts the same timed event that onPause ends, so the time on screen is measured per visible
     * session.
     */
    override fun onResume() {
        super.onResume()
        StatEvents.startEvent("10096", "楼盘户型停留时长")
    }

    fun buildingHouseTypeList() {
        // The request body is the encrypted RecommendRequest for buildingId, and the success
        // callback receives the parsed HouseTypeResult.
        httpRequest(apiStores.buildingHouseTypeList(AESUtil.encryptRequest(RecommendRequest(buildingId))),
                { result: HouseTypeResult? ->
                    houseTypeResult = result
                    // Cleared before refilling so a repeated response never leaves plans from an
                    // earlier one.
                    bannerList.clear()
                    if (houseTypeResult != null) {
                        bannerList.addAll(houseTypeResult!!.result)
                        // A non-empty list resets the stack and shows the first plan; an empty
                        // list or a null result shows the no-data layout instead.
                        if (bannerList.size > 0) {
                            refreshBanner()
                            showHouseType(bannerList[0])
                            findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llHouseTypeData).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llHouseTypeData).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llHouseTypeData).visibility = View.GONE
                    }
                    // Runs in every branch, so an empty response also empties the stack.
                    adapter?.notifyDataSetChanged()
                }, { }, { }, HouseTypeResult::class.java)

    }

    override fun onClick(v: View?) {
        // Drops clicks that AppUtils.isClickAllowed rejects, so a quick double tap does not start
        // two requests or screens.
        if (!AppUtils.isClickAllowed()) return
        when (v!!.id) {
            R.id.tvBtnConsultPhone -> {//电话咨询
                // Only the statistics event depends on login; getHousekeeper is called either way.
                if (isLoggedIn())
                    StatEvents.recordEvent("10051", "楼盘户型电话咨询")
                getHousekeeper(2, null, buildingId, null, 1) { }
            }
            R.id.tvBtnConsultOnline -> {//在线咨询
                if (isLoggedIn())
                    StatEvents.recordEvent("10052", "楼盘户型在线咨询")
                getHousekeeper(2, null, buildingId, null) { }
            }

            R.id.tvHouseTypeRecalculate->{//重新计算
                StatEvents.recordEvent("10050", "楼盘户型重新计算")
                val rvHouseTypeBanner = findViewById<RecyclerView>(R.id.rvHouseTypeBanner)
                val layoutManager = rvHouseTypeBanner.layoutManager as StackLayoutManager
                // The settled position is the card in front of the stack, the one showHouseType
                // shows, so the recalculation uses the price being shown.
                val model = bannerList[layoutManager.getSettledPosition()]
                // A null or unparsable price leaves loanTotal as it was, because the exception is
                // caught and ignored.
                loanInfo.total = model.totalPrice
                try {
                    val total = loanInfo.total?.toDouble()
                    total?.let {
                        // ratio is counted in tenths of the price, so a total of 300 with a ratio
                        // of 7 gives a loanTotal of 210.0.
                        loanInfo.loanTotal = (it * loanInfo.ratio!! / 10).toString()
                    }
                } catch (e: Exception) {
                }
                // Sends "0" instead of an empty total to the web tool.
                if (StringFormatUtils.isEmpty(loanInfo.total))
                    loanInfo.total = "0"
                // The request code 273 is the one onActivityResult checks before reading the
                // returned loan.
                WebLinkActivity.startForResultWithTool(activity, "", AppConfig.h5BaseUrl + "#/tool", Gson().toJson(loanInfo), 1, "y", "2", 273)
            }
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvBtnConsultPhone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtnConsultOnline).setOnClickListener(this)
        findViewById<TextView>(R.id.tvHouseTypeRecalculate).setOnClickListener(this)
    }

    private fun initView() {
        initRecycleView()
    }

    private fun initData() {
        // initData runs after initView, so the adapter and layout manager exist before any
        // response arrives.
        buildingId = intent.getStringExtra("buildingId")
        if (buildingId.isNotEmpty()) {
            buildingHouseTypeList()
        }
    }

    fun refreshBanner() {
        val rvHouseTypeBanner = findViewById<RecyclerView>(R.id.rvHouseTypeBanner)
        val layoutManager = rvHouseTypeBanner.layoutManager as StackLayoutManager
        // Reset before the new data is bound, so the stack does not keep the offset of the earlier
        // list.
        layoutManager.reset()
        adapter?.notifyDataSetChanged()
        // Deferred with post so that the jump to the first card happens after the pending layout
        // has been run.
        findViewById<RecyclerView>(R.id.rvHouseTypeBanner).post {
            val rvHouseTypeBanner = findViewById<RecyclerView>(R.id.rvHouseTypeBanner)
            val layoutManager = rvHouseTypeBanner.layoutManager as StackLayoutManager
            layoutManager.jumpToPosition(0, null)
        }
    }

    fun initRecycleView() {
        // A tap on a card opens the image pager over every plan's banner URL, starting at the
        // tapped position.
        adapter = HouseTypeAdapter(this, bannerList, { position: Int, child: HouseTypeChildResult ->
            val images = ArrayList<String>()
            // Builds the URL list from bannerList at tap time, so it always matches the current
            // cards.
            for (index in 0 until bannerList.size) {
                images.add(bannerList[index].getXBannerUrl().toString())
            }
            val urls = arrayOfNulls<String>(images.size)
            val urlsArrays = images.toArray(urls)
            val intent = Intent(this@HouseTypeActivity, ImagePagerActivity::class.java)
            intent.putExtra("image_urls", urlsArrays)
            intent.putExtra("image_index", position)
            startActivity(intent)
        })
        // The first callback fires with a card index when the stack moves, which keeps the text
        // panel in step with the front card.
        val stackLayoutManager = StackLayoutManager(activity!!, 0, { index ->
            showHouseType(bannerList[index])
        }, { })
        stackLayoutManager.setMinScale(0.75f)
        stackLayoutManager.setMaxScale(1f)
        stackLayoutManager.setBottomOffset(0)
        stackLayoutManager.setBaseOffset(DimenUtils.dp2px(this@HouseTypeActivity, 107.5f).toFloat())
        findViewById<RecyclerView>(R.id.rvHouseTypeBanner).layoutManager = stackLayoutManager
        findViewById<RecyclerView>(R.id.rvHouseTypeBanner).adapter = adapter
    }


    /**
     * Unknown codes give null, and addTab adds no tab for null.
     */
    fun getSalesStatusText(salesStatus: String): String? {
        return when (salesStatus) {
            "1" -> "待售"
            "2" -> "在售"
            "3" -> "售罄"
            "4" -> "在租"
            else -> null
        }
    }

    /**
     * 朝向
     */
    fun getOrientationName(oriented: String): String? {
        // Returns null for any code outside 1 to 8, so no orientation tab is added.
        return when (oriented) {
            "1" -> "正南"
            "2" -> "正北"
            "3" -> "正东"
            "4" -> "正西"
            "5" -> "东南"
            "6" -> "西南"
            "7" -> "东北"
            "8" -> "西北"
            else -> null
        }
    }

    fun showHouseType(model: HouseTypeChildResult) {
        // The tab row is rebuilt on each call, so tabs from the previous card are removed first.
        findViewById<LinearLayout>(R.id.llHouseTypeTabs).removeAllViews()
        if (bannerList.size > 0) {
            addTab(getSalesStatusText(model.salesStatus), R.drawable.shape_corner3_f57d2c, R.color.color_FFFFFF)
            LogUtils.logWarn("123", "model = " + model.houseType)
            if (!TextUtils.isEmpty(model.houseTypeTag)) {
                // Tags are split on both the full-width and the ASCII comma, and empty pieces such
                // as those from "a,,b" are skipped.
                val strings = model.houseTypeTag.replace("，", ",").split(",")
                for (string in strings) {
                    if (!TextUtils.isEmpty(string)) {
                        addTab(string, R.drawable.shape_corner3_orange, R.color.color_FF8E00)
                    }
                }
            }
            addTab(getOrientationName(model.oriented), R.drawable.shape_corner3_orange, R.color.color_FF8E00)

            if (!StringFormatUtils.isEmpty(model.constructionArea)) {
                findViewById<TextView>(R.id.tvHouseTypeArea).text = "建面" + model.constructionArea + "㎡"
            } else {
                findViewById<TextView>(R.id.tvHouseTypeArea).text = "暂无建面"
            }
            if (!StringFormatUtils.isEmpty(model.totalPrice)) {
                findViewById<TextView>(R.id.tvHouseTypePrice).text = "总价约" + model.totalPrice + "万"
            } else {
                findViewById<TextView>(R.id.tvHouseTypePrice).text = "暂无总价"
            }

            // With no price the loan panel is zeroed and loanInfo keeps its previous total.
            if (!StringFormatUtils.isEmpty(model.totalPrice)) {
                val loanType = loanInfo.comprise
                // For any comprise except 3, only the total changes, and showLoanInfo recomputes
                // from the new price.
                if (loanType == null || loanType != 3) {
                    loanInfo.total = model.totalPrice.toString()
                } else {
                    try {
                        val fundTotal = loanInfo.fundTotal!!.toDouble()
                        val total = loanInfo.total!!.toDouble()
                        // For comprise 3, this is the share of the old loan held in fundTotal;
                        // with total 300, ratio 7 and fundTotal 105, the loan is 210 and the share
                        // is 0.5.
                        val numFund = fundTotal / (total * loanInfo.ratio!! / 10)
                        // Keeps the same split on the new price: with a price of 400 and ratio 7,
                        // fundTotal and rateTotal both become 140.0. A share of exactly 1.0 leaves
                        // both amounts unchanged.
                        if (numFund != 1.0) {
                            loanInfo.fundTotal = (model.totalPrice!!.toDouble() * numFund * loanInfo.ratio!! / 10).toString()
                            loanInfo.rateTotal = ((1 - numFund) * model.totalPrice!!.toDouble() * loanInfo.ratio!! / 10).toString()
                        }
                    } catch (e: Exception) {
                        // If any value is missing or does not parse, loanType is set to 1 and the
                        // total is still updated below.
                        loanInfo.loanType = 1
                    }
                    loanInfo.total = model.totalPrice.toString()
                }
                showLoanInfo(loanInfo)
            } else {
                clearPriceViews()
            }
        }
    }

    fun addTab(str: String?, drawable: Int, color: Int) {
        // A null label adds no view, which covers unknown status and orientation codes.
        if (str == null) return
        val inflate = layoutInflater.inflate(R.layout.item_mine_browse_tag, null)
        inflate.findViewById<TextView>(R.id.tvMineBrowseTag).text = str
        val padding = DimenUtils.dp2px(this, 3f)
        inflate.findViewById<TextView>(R.id.tvMineBrowseTag).setPadding(padding, padding, padding, padding)
        inflate.findViewById<TextView>(R.id.tvMineBrowseTag).setBackgroundResource(drawable)
        inflate.findViewById<TextView>(R.id.tvMineBrowseTag).setTextColor(ContextCompat.getColor(this, color))
        findViewById<LinearLayout>(R.id.llHouseTypeTabs).addView(inflate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both other request codes and a missing result intent are ignored.
        if (requestCode == 273 && data != null) {
            // The extra is itself a JSON object, and its loanData field holds the loan as a second
            // JSON string that Gson parses.
            val json = JSONObject(data.getStringExtra("loanData"))
            val loan = json.optString("loanData")
            LogUtils.logWarn("123", "loan = $loan")
            if (loan.isNullOrEmpty()) return
            try {
                val buildingLoanInfo = Gson().fromJson(loan, BuildingLoanInfo::class.java)
                                    ?: return
                val loanType = buildingLoanInfo.comprise
                // For any comprise except 3, the returned loan replaces loanInfo as it is.
                if (loanType == null || loanType != 3) {
                    loanInfo = buildingLoanInfo
                    showLoanInfo(loanInfo)
                } else {
                    val fundTotal = buildingLoanInfo.fundTotal
                    val rateTotal = buildingLoanInfo.rateTotal
                    // A comprise 3 loan is taken only when fundTotal and rateTotal are both
                    // present and neither is zero; otherwise the previous loanInfo stays. A value
                    // that does not parse is caught below and also keeps it.
                    if (StringFormatUtils.isEmpty(fundTotal) || StringFormatUtils.isEmpty(rateTotal)) {
                        return
                    } else {
                        if (fundTotal!!.toDouble() == 0.0 || rateTotal!!.toDouble() == 0.0) return
                    }
                    loanInfo = buildingLoanInfo
                    showLoanInfo(loanInfo)
                }
            } catch (e: Exception) {

            }
        }
    }

    fun clearPriceViews() {
        StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypePriceTotal), "0.00")
        StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeInterestTotal), "0.00")
        StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeMonthPrice), "0.00")
        findViewById<TextView>(R.id.tvHouseTypeMode).text = ""

        val loanType = loanInfo.loanType
        // The row for the second monthly figure is shown only when loanType is 2. INVISIBLE keeps
        // its space, so the layout does not shift.
        if (loanType == null || loanType != 2) {
            findViewById<LinearLayout>(R.id.llHouseTypeDiminishing).visibility = View.INVISIBLE
            findViewById<View>(R.id.vLine).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llHouseTypeDiminishing).visibility = View.VISIBLE
            findViewById<View>(R.id.vLine).visibility = View.VISIBLE
            StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeDiminishing), "0.00")
        }
    }

    fun showLoanInfo(loan: BuildingLoanInfo) {
        if (!StringFormatUtils.isEmpty(loan.total)) {
            val recalculate = LoanCalculator.calculateLoanResult(loan)
            // LoanCalculator amounts are in units of ten thousand, like the prices. A loanTotal of
            // 210 and an interestTotal of 50 give 2600000.0 here.
            StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypePriceTotal), (recalculate.interestTotal!!.toDouble() * 10000 + recalculate.loanTotal!!.toDouble() * 10000).toString())
            StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeInterestTotal), (recalculate.interestTotal!!.toDouble() * 10000).toString())
            StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeMonthPrice), recalculate.monthPrice!!)
            // Shows the down payment as 10 minus ratio tenths, so a ratio of 7 prints 3.
            findViewById<TextView>(R.id.tvHouseTypeMode).text = "首付" + (10 - loan.ratio!!) + "成 " + loan.compriceName + " " + loan.loanTypeName

            val loanType = loan.loanType
            // Uses the same loanType 2 rule as clearPriceViews, but here it fills the row with
            // recalculate.monthDelPrice.
            if (loanType == null || loanType != 2) {
                findViewById<LinearLayout>(R.id.llHouseTypeDiminishing).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llHouseTypeDiminishing).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine).visibility = View.VISIBLE
                StringFormatUtils.setMoneyText(findViewById<TextView>(R.id.tvHouseTypeDiminishing), recalculate.monthDelPrice!!)
            }
        } else {
            clearPriceViews()
        }
    }
}
