/*
 * Process-wide settings object. MyApplication.initServerConfig fills the URL, test flag and cache
 * path fields at startup. It also keeps an in-memory login flag and persists city and login data
 * through PreferenceUtils under fixed keys. saveLoginResult and clearLoginInfo write the same
 * login keys. Clearing also resets device_id_success and search_history, but leaves the city keys
 * and the login flag untouched.
 */
package com.renbevo.houseclient_product.converter

import android.content.Context
import android.text.TextUtils

import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.result.Building.CustomerInfo
import com.renbevo.houseclient_product.model.result.Building.LoginResult
import com.renbevo.houseclient_product.model.result.Building.RongCloudToken
import com.renbevo.houseclient_product.model.result.home.CityResult

object AppConfig {

    @JvmField
    var debugMode: Boolean = false
    @JvmField
    var apiBaseUrl: String = ""
    @JvmField
    var h5BaseUrl: String = ""
    @JvmField
    var h5ShareUrl: String = ""
    @JvmField
    var testMode: Boolean = false
    @JvmField
    var cacheDir: String = ""
    @JvmField
    var pictureCacheDir: String = ""

    /**
     * 是否登录
     */
    private var isLogin = false

    /**
     * The flag lives only in memory and starts false in each new process. It is not read from the
     * stored X_TOKEN.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean {
        return isLogin
    }

    @JvmStatic
    fun setLoggedIn(login: Boolean) {
        this.isLogin = login
    }

    /**
     * 保存城市信息
     *
     * @param cityName
     * @param cityCode
     */
    @JvmStatic
    fun saveCity(context: Context, cityName: String, cityCode: String, lat: String, lng: String) {
        // loadCity reads these four keys back and expects all of them set.
        PreferenceUtils.putValue(context, "city_name", cityName)
        PreferenceUtils.putValue(context, "city_code", cityCode)
        PreferenceUtils.putValue(context, "city_lat", lat)
        PreferenceUtils.putValue(context, "city_lng", lng)
    }

    /**
     * 获取保存的城市信息
     */
    @JvmStatic
    fun loadCity(context: Context): CityResult? {
        val cityName = PreferenceUtils.getValue(context, "city_name", "").toString()
        val cityCode = PreferenceUtils.getValue(context, "city_code", "").toString()
        val lat = PreferenceUtils.getValue(context, "city_lat", "").toString()
        val lng = PreferenceUtils.getValue(context, "city_lng", "").toString()
        // Any key missing or saved empty makes the result null. For example, a stored name and
        // code with lat "" gives no CityResult.
        return if (cityName.isNotEmpty() && cityCode.isNotEmpty() && lat.isNotEmpty() && lng.isNotEmpty()) {
            CityResult(cityName, cityCode, lat, lng)
        } else {
            null
        }
    }

    /**
     * A null result writes nothing. user_id and customer_id both receive customerInfo.id. heading
     * gets "" when headPortrait is null or empty, and the portrait otherwise.
     */
    @JvmStatic
    fun saveLoginResult(context: Context, result: LoginResult?) {
        if (result != null) {
            val customerInfo: CustomerInfo? = result.customerInfo
            PreferenceUtils.putValue(context, "user_id", customerInfo?.id)
            PreferenceUtils.putValue(context, "name", customerInfo?.name)
            PreferenceUtils.putValue(context, "customer_id", customerInfo?.id)
            val rongCloudToken: RongCloudToken? = result.rongCloudToken
            PreferenceUtils.putValue(context, "user_name", rongCloudToken?.userName)
            PreferenceUtils.putValue(context, "phone", customerInfo?.phone)
            PreferenceUtils.putValue(context, "rytoken", rongCloudToken?.ryToken)
            PreferenceUtils.putValue(context, "X_TOKEN", result.X_Token)

            PreferenceUtils.putValue(context, "rytoken_id", rongCloudToken?.ryUserId)
            if (TextUtils.isEmpty(customerInfo?.headPortrait) || customerInfo?.headPortrait == null) {
                PreferenceUtils.putValue(context, "heading", "")
            } else {
                PreferenceUtils.putValue(context, "heading", customerInfo?.headPortrait)
            }
        }
    }

    /**
     * Overwrites each login key with "" rather than removing it, and sets device_id_success to
     * false. City keys and the in-memory login flag are not changed.
     */
    @JvmStatic
    fun clearLoginInfo(context: Context) {
        PreferenceUtils.putValue(context, "user_id", "")
        PreferenceUtils.putValue(context, "name", "")
        PreferenceUtils.putValue(context, "customer_id", "")
        PreferenceUtils.putValue(context, "user_name", "")
        PreferenceUtils.putValue(context, "phone", "")
        PreferenceUtils.putValue(context, "rytoken", "")
        PreferenceUtils.putValue(context, "X_TOKEN", "")
        PreferenceUtils.putValue(context, "rytoken_id", "")
        PreferenceUtils.putValue(context, "heading", "")
        PreferenceUtils.putValue(context, "device_id_success", false)
        PreferenceUtils.putValue(context, "search_history", "")
    }
}
