/*
 * Screen where a customer picks home-buying purposes, regions and a total-price budget range, then
 * saves them. onCreate reads the stored city and customer id, builds the slider and the two chip
 * lists, and loads the option lists and the customer's earlier answers from the server through
 * loadIntentionData. Taps toggle isCheck on the shared reasons and areas lists that back both
 * adapters. Submit encrypts an EditIntentionRequest and, on success, returns a readable summary
 * under the "info" extra with RESULT_OK.
 */
package com.renbevo.houseclient_product.ui.activity.intention

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.intention.IntentionAreaAdapter
import com.renbevo.houseclient_product.adapter.mine.intention.IntentionReasonAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.request.EditIntentionRequest
import com.renbevo.houseclient_product.model.request.IntentionChooseRequest
import com.renbevo.houseclient_product.model.result.Building.Area
import com.renbevo.houseclient_product.model.result.Building.BasicReason
import com.renbevo.houseclient_product.model.result.Building.CustomerDemandInfo
import com.renbevo.houseclient_product.model.result.Building.IntentionListResult
import com.renbevo.houseclient_product.ui.view.SeekBarPressure
import kotlinx.android.synthetic.main.activity_intention_choose2.*

class IntentionChooseActivity : BaseActivity<BaseViewModel>(), BaseQuickAdapter.OnItemClickListener {
    // Created once in initView and dereferenced with !! everywhere else, so they must exist before
    // any listener or network callback runs.
    private var reasonAdapter: IntentionReasonAdapter? = null
    private var areaAdapter: IntentionAreaAdapter? = null
    // Earlier saved answers from the server; checkSavedChoices reads them to pre-check chips.
    private var customerDemand: CustomerDemandInfo? = null
    // Slider values in slider units, written by the slider listener and by loadIntentionData;
    // submit sends them as strings.
    var minPrice: Double = 0.toDouble()
    var maxPrice: Double = 0.toDouble()
    // Stays null until the load succeeds, and submit does nothing while it is null.
    var intentionResult: IntentionListResult? = null
    // Backing list handed to reasonAdapter, so changing it and then calling notifyDataSetChanged
    // redraws the chips.
    private var reasons = ArrayList<BasicReason>()
    private val areas = ArrayList<Area>()
    // Sent as an Int on submit, so it must hold digits; toInt throws on the empty default.
    var customerId = ""
        private set
    // Stays "0" when AppConfig has no stored city; it is also the area code dropped from the
    // region list.
    var cityCode = "0"
        private set

    // Needs both adapters set, so it runs after initView.
    private fun bindClickListeners() {

        // Closes without calling setResult, so the caller gets the default cancelled result and no
        // info.
        tvBuyHouseTitle.tvRight?.setOnClickListener({
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            finish()
        })
        // Flips the tapped chip in the backing list and redraws the whole list; the adapter and
        // view arguments are unused.
        reasonAdapter!!.setOnItemClickListener { adapter, view, i ->
            reasons[i].isCheck = !reasons[i].isCheck
            reasonAdapter!!.notifyDataSetChanged()
        }
        areaAdapter!!.setOnItemClickListener { adapter, view, i ->
            LogUtils.logError("postion", i.toString())
            areas[i].isCheck = !areas[i].isCheck
            areaAdapter!!.notifyDataSetChanged()
        }

        tvBuyHouseSubmit.setOnClickListener(View.OnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@OnClickListener
            }
            // Blocks saving before the option lists have loaded.
            if (intentionResult == null) {
                return@OnClickListener
            }
            val info = StringBuilder()
            val request = EditIntentionRequest()
            request.customerId = customerId.toInt()
            request.intentionCity = cityCode.toInt()
            // Summary order is purpose, then region, then budget; each builder adds a newline only
            // when info already holds text.
            val purpose = buildPurposeString(info)
            if (purpose.length > 0) {
                request.intentionPurpose = purpose
            }
            val region = buildRegionString(info)
            if (region.length > 0) {
                request.intentionRegion = region
            }
            request.intentionPriceMin = minPrice.toString()
            request.intentionPriceMax = maxPrice.toString()
            // The budget text is left out for an unset or boundary-only range
            if (!(minPrice == 0.0 && (maxPrice == 0.0 || maxPrice == sbpSlideOtherItemSize.progressSize.toDouble() + 1))
                && (maxPrice != sbpSlideOtherItemSize.progressSize.toDouble() + 1 || maxPrice != minPrice)
            ) {
                if (info.length > 0) {
                    info.append("\n")
                }
                info.append("总价预算：")
                info.append(minPrice.toInt())

                // With progressSize 100, min 5 and max 20 give "5-20万元". A max of 100 or more
                // takes the else branch instead.
                if (maxPrice >= 0 && maxPrice <= sbpSlideOtherItemSize.progressSize - 1) {
                    info.append("-").append(maxPrice.toInt()).append("万元")
                } else {
                    // The top of the slider means no upper limit, so a large sentinel replaces the
                    // slider value in the request.
                    request.intentionPriceMax = "999999999"
                    info.append("W").append("以上")
                }
            }
            // With nothing chosen, a default line is returned in place of an empty summary.
            if (info.length == 0) {
                info.append("帮我找房")
            }
            // The success lambda runs only after the save call succeeds; the shown empty lambda
            // does nothing.
            httpRequestString(apiStores.editIntention(
                AESUtil.getRequestString(request)
            ), {
                val toast = Toast.makeText(this@IntentionChooseActivity, "保存成功", Toast.LENGTH_SHORT)
                toast.show()
                val intent = Intent()
                intent.putExtra("info", info.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, {})

        })
    }

    // Must run before initView, because the load that initView starts sends customerId and
    // cityCode.
    private fun initData() {
        val result = AppConfig.loadCity(activity!!)
        if (result != null) {
            this.cityCode = result.code
            tvFindHouseAddress.text = result.name
        }
        // toString turns whatever the preference holds into text; a missing key gives "".
        customerId = PreferenceUtils.getValue(activity, "customer_id", "").toString()
    }

    // Sets default slider bounds; loadIntentionData may replace the size and scale with server
    // values.
    private fun initView() {
        tvBuyHouseTitle.tvBack?.visibility = View.GONE


        tvHomeSlideOtherItemTitle.text = "总价预算"
        tvHomeSlideOtherItemTitle.setTextColor(ContextCompat.getColor(this, R.color.bb))
        tvHomeSlideOtherItemSign.visibility = View.GONE
        tvHomeSlideOtherItemAll.visibility = View.GONE
        tvSlideOtherItemAllPrice.text = "3000万+"
        tvSlideOtherItemAllPrice.setTextColor(ContextCompat.getColor(this, R.color.bb))
        // These defaults hold until the server sends a usable price range.
        sbpSlideOtherItemSize.progressSize = 100
        sbpSlideOtherItemSize.scale = 30
        sbpSlideOtherItemSize.setProgressLow(0.0)
        sbpSlideOtherItemSize.setProgressHigh(0.0)
        // Only the slider changes the submitted prices after the load; the before and after hooks
        // are empty.
        sbpSlideOtherItemSize.setOnSeekBarChangeListener(object :
            SeekBarPressure.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBarPressure: SeekBarPressure?,
                progressLow: Double,
                progressHigh: Double
            ) {
                minPrice = progressLow
                maxPrice = progressHigh
            }


            override fun onProgressBefore() {}

            override fun onProgressAfter() {}
        })

        rvBuyHousePurpose.layoutManager = createLayoutManager()
        rvAddress.layoutManager = createLayoutManager()
        // The null checks keep one adapter each across repeated calls, bound to the same lists.
        if (reasonAdapter == null) {
            this.reasonAdapter = IntentionReasonAdapter(
                R.layout.list_item_intention_type,
                this.reasons
            )
        }
        if (areaAdapter == null) {
            this.areaAdapter = IntentionAreaAdapter(
                R.layout.list_item_intention_type,
                this.areas
            )
        }

        rvBuyHousePurpose.adapter = reasonAdapter
        rvAddress.adapter = areaAdapter

        // Starts the single load; the lists are appended to and never cleared, so a second call
        // would add duplicate chips.
        this.loadIntentionData()
    }


    // Returns a new manager for each call, because one LayoutManager can be attached to only one
    // RecyclerView.
    fun createLayoutManager(): FlexboxLayoutManager {
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(1)
        layoutManager.setJustifyContent(2)
        layoutManager.setAlignItems(4)
        layoutManager.setFlexDirection(0)
        return layoutManager
    }

    // initData must run first because initView ends in loadIntentionData, which sends customerId
    // and cityCode; initView must run before bindClickListeners, which dereferences both adapters with
    // !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intention_choose2)
        initData()
        initView()
        bindClickListeners()
    }


    // Only sets isCheck to true and never clears it. The first run block handles purpose codes
    // against paraCode, the second region codes against Area.code as text.
    fun checkSavedChoices() {
        var reasonString: Array<String>
        var regionString: String
        //释放目的
        run {
            val areaCode = ArrayList<String>()
            if (customerDemand != null) {
                if (customerDemand!!.intentionPurpose.length > 0) {
                    areaCode.clear()
                    val payArea =
                        customerDemand!!.intentionPurpose.replace("，", ",")
                    // Full-width commas are first changed to ASCII commas, so "1，3," gives
                    // ["1","3"]; dropLastWhile removes the trailing empty piece.
                    reasonString = payArea.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    for (area in reasonString) {
                        areaCode.add(area)
                    }
                }
            }
            // The break stops at the first chip matching each saved code; codes with no match are
            // ignored.
            for (i in areaCode.indices) {
                for (j in reasons.indices) {
                    if (areaCode[i] == reasons[j].paraCode) {
                        reasons[j].isCheck = true
                        break
                    }
                }

            }
            for (j in reasons.indices) {
                LogUtils.logError(
                    "area--  ",
                    reasons[j].paraDescr + "  " + reasons[j].paraCode + " " + reasons[j].isCheck
                )
            }
            reasonAdapter!!.notifyDataSetChanged()
        }
        //释放地区
        run {
            val areaCode = ArrayList<String>()
            if (customerDemand != null) {
                if (customerDemand!!.intentionRegion.length > 0) {
                    areaCode.clear()
                    regionString =
                        customerDemand!!.intentionRegion.replace("，", ",")
                    reasonString = regionString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    for (area in reasonString) {
                        areaCode.add(area)
                    }
                }
            }
            for (i in areaCode.indices) {
                for (j in areas.indices) {
                    if (areaCode[i] == areas[j].code.toString()) {
                        areas[j].isCheck = true
                        break
                    }
                }

            }
            for (j in areas.indices) {
                LogUtils.logError(
                    "area--  ",
                    areas[j].title + "  " + areas[j].code + " " + areas[j].isCheck
                )
            }
            this.areaAdapter!!.notifyDataSetChanged()
        }

    }

    // Returns the checked paraCodes joined by commas, for example "1,3". The matching
    // descriptions, joined by "、", go into info after a purpose label.
    fun buildPurposeString(info: StringBuilder): String {
        val reason = StringBuilder()
        val names = StringBuilder()
        for (i in reasons.indices) {
            if (reasons[i].isCheck) {
                reason.append(reasons[i].paraCode).append(",")
                names.append(reasons[i].paraDescr).append("、")
            }
        }
        // Both builders gain one entry per checked item, so a single check removes each trailing
        // separator.
        if (reason.length > 0) {
            reason.deleteCharAt(reason.length - 1)
            names.deleteCharAt(names.length - 1)
        }
        if (names.length > 0) {
            info.append("购房目的：").append(names)
        }
        return reason.toString()
    }

    // Same joining as buildPurposeString, but over areas; it puts a newline before its label when
    // info already holds the purpose line.
    fun buildRegionString(info: StringBuilder): String {
        val reason = StringBuilder()
        val names = StringBuilder()
        for (i in areas.indices) {
            if (areas[i].isCheck) {
                reason.append(areas[i].code).append(",")
                names.append(areas[i].title).append("、")
            }
        }
        if (reason.length > 0) {
            reason.deleteCharAt(reason.length - 1)
            names.deleteCharAt(names.length - 1)
        }
        if (names.length > 0) {
            if (info.length > 0) {
                info.append("\n")
            }
            info.append("地区：上海-").append(names)
        }
        return reason.toString()
    }

    // 获取意向
    fun loadIntentionData() {
        // The success lambda runs on the main thread path that updates views, and it ends by
        // restoring saved choices. This works only once the adapters from initView exist.
        httpRequest(apiStores.getMyIntention(
            AESUtil.getRequestString(IntentionChooseRequest(customerId, cityCode))
        ), {
            intentionResult = it
            if (it != null) {
                var progressMaxPrice = 0.0
                var progressMinPrice = 0.0
                // An entry with paraCode "0" is the lower price bound; every other entry
                // overwrites the upper bound, so the last one wins.
                if (!intentionResult!!.basicPrice.isNullOrEmpty() && intentionResult!!.basicPrice.size > 0) {
                    val dataCount = intentionResult!!.basicPrice.size
                    for (index in 0 until dataCount) {
                        if (intentionResult!!.basicPrice[index].paraCode == "0") {
                            progressMinPrice =
                                    if (intentionResult!!.basicPrice[index].paraValue.isNullOrEmpty()) 0.0
                                else intentionResult!!.basicPrice[index].paraValue.toDouble()
                        } else {
                            progressMaxPrice =
                                    if (intentionResult!!.basicPrice[index].paraValue.isNullOrEmpty()) 0.0
                                else intentionResult!!.basicPrice[index].paraValue.toDouble()
                        }
                    }
                    // With bounds 0 and 3000, the slider gets minPrice 0, progressSize 3001 and
                    // scale 1, and the label becomes "3000万+". Without a positive max above min,
                    // the defaults from initView stay.
                    if (progressMaxPrice > 0 && progressMaxPrice > progressMinPrice) {
                        sbpSlideOtherItemSize.minPrice = progressMinPrice
                        sbpSlideOtherItemSize.progressSize =
                                (progressMaxPrice - progressMinPrice).toInt() + 1
                        sbpSlideOtherItemSize.scale = 1
                        tvSlideOtherItemAllPrice.text = progressMaxPrice.toInt().toString() + "万+"
                    }
                }

                if ( !(intentionResult!!.basicReason.isNullOrEmpty()) &&  intentionResult!!.basicReason.size > 0) {
                    reasons.addAll(intentionResult!!.basicReason)
                }

                // After adding the server areas, the first area whose code equals cityCode is
                // removed. The break right after removeAt keeps the loop from using shifted
                // indices.
                if (!intentionResult!!.areaList.isNullOrEmpty() && intentionResult!!.areaList.size > 0) {
                    areas.addAll(intentionResult!!.areaList)
                    LogUtils.logError("cityCode", cityCode.toString())
                    for (i in areas.indices) {
                        if (areas.get(i).code.toString() == cityCode) {
                            areas.removeAt(i)
                            break
                        }
                    }
                }

                areaAdapter!!.notifyDataSetChanged()
                reasonAdapter!!.notifyDataSetChanged()
                //释放回来之前的选择
                customerDemand = intentionResult!!.customerDemandInfo
                // Saved prices are divided by the scale of sbpSlideOtherItemAllSize; an empty
                // saved string leaves 0.0.
                var minDouble = 0.0
                var maxDouble = 0.0
                if (customerDemand != null) {
                    if (customerDemand!!.intentionPriceMin.length > 0) {
                        minDouble =
                                customerDemand!!.intentionPriceMin.toDouble() / sbpSlideOtherItemAllSize.scale
                    }
                    if (customerDemand!!.intentionPriceMax.length > 0) {
                        maxDouble =
                                customerDemand!!.intentionPriceMax.toDouble() / sbpSlideOtherItemAllSize.scale
                    }
                }
                // Copied before the clamp below, so a submit made without moving the slider sends
                // the unclamped saved values.
                minPrice = minDouble
                maxPrice = maxDouble

                // A saved value above the server maximum is set to max+1; with a maximum of 3000,
                // any larger value becomes 3001, the top position.
                if (minDouble > progressMaxPrice && progressMaxPrice != 0.0) {
                    minDouble = progressMaxPrice + 1
                }
                if (maxDouble > progressMaxPrice && progressMaxPrice != 0.0) {
                    maxDouble = progressMaxPrice + 1
                }
                sbpSlideOtherItemSize.setProgressLow(minDouble)
                sbpSlideOtherItemSize.setProgressHigh(maxDouble)

                // Runs after reasons and areas are filled, since it matches saved codes against
                // those lists.
                checkSavedChoices()
            }
        },{},{}, IntentionListResult::class.java)
    }

    // Shows the tapped item's toString as a short toast.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val toast = Toast.makeText(this, adapter?.getItem(position).toString(), Toast.LENGTH_SHORT)
        toast.show()
    }

    // Passes false to BaseActivity's status-bar hook.
    override fun isStatusBarDark() = false

}
