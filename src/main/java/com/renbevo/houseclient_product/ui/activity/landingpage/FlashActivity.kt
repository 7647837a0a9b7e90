/*
 * Acts as a splash screen that asks for runtime permissions, stores a device id in preferences,
 * and after a one-second delay forwards to either LandingPageAcitivty or MainActivity. onCreate
 * reads a saved JSON string into photoPath. It finishes at once if the launch intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, and otherwise fills request and calls requestPermissions. Both
 * the granted and denied callbacks post onSplashTimeout on the shared handler, and onDestroy
 * clears that handler so a pending jump cannot fire after the activity dies. On Android 8.0 with a
 * translucent theme, reflection clears the declared orientation and setRequestedOrientation calls
 * are dropped.
 */
package com.renbevo.houseclient_product.ui.activity.landingpage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.util.Log

import com.google.gson.Gson
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.ActivityLauncher
import com.renbevo.houseclient_product.commom.utils.DeviceUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.request.LandingPageRequest
import com.renbevo.houseclient_product.model.result.home.CityResult
import com.renbevo.houseclient_product.model.result.landingpage.LandingPageResult
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.yanzhenjie.permission.AndPermission

import java.lang.reflect.Field
import java.lang.reflect.Method

import me.jessyan.autosize.internal.CancelAdapt

class FlashActivity : BaseActivity<BaseViewModel>(),CancelAdapt {

    /**
     * Carries the delayed onSplashTimeout; onDestroy removes all of its callbacks and messages.
     */
    private val handler = Handler()

    /**
     * Filled by initRequestParams with a city code, product and type.
     */
    private var request = LandingPageRequest()

    /**
     * JSON of a LandingPageResult read from preferences in onCreate; a length of 0 or 1 sends the
     * user straight to MainActivity in onSplashTimeout.
     */
    private var photoPath: String = ""

    /**
     * Uses reflection to set screenOrientation on the Activity's private mActivityInfo to
     * UNSPECIFIED, so the declared orientation no longer applies; returns true on success and
     * false if the field lookup or cast throws.
     */
    private fun unlockScreenOrientation(): Boolean {
        try {
            val mActivityInfo: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            mActivityInfo.setAccessible(true)
            val activityInfo = mActivityInfo.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivityInfo.setAccessible(false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds the permission list for the running API level and hands it to AndPermission, and
     * onSplashTimeout runs one second later whatever the user answers. On Q and above
     * READ_PHONE_STATE is left out and the device id comes from DeviceUtils before the request,
     * while below Q it is read in onGranted.
     */
    private fun requestPermissions() {
        // The loop fills the four slots in order: phone state, fine location, coarse location,
        // storage.
        var needPermissions = Array<String>(4) { "" }
        for (i in 0 until needPermissions.count()) {
            when (i) {
                0 -> needPermissions[i] = Manifest.permission.READ_PHONE_STATE
                1 -> needPermissions[i] = Manifest.permission.ACCESS_FINE_LOCATION
                2 -> needPermissions[i] = Manifest.permission.ACCESS_COARSE_LOCATION
                3 -> needPermissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        }
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q){
            needPermissions = Array<String>(3) { "" }
            needPermissions[0] = Manifest.permission.ACCESS_FINE_LOCATION
            needPermissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION
            needPermissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE
            // Stored before the permission dialog appears, so on Q and above the id is saved even
            // if the user then denies.
            val deviceId = DeviceUtils.getDeviceId()
            PreferenceUtils.putValue(this, "device_id", deviceId)
            Log.d("deviceId ",deviceId)
        }
        LogUtils.logWarn("deviceId ","333")
        AndPermission.with(this)
            .runtime()
            .permission(*needPermissions)
            .onGranted({
                // Below Q the id comes from readDeviceId, which yields "" when
                // READ_PHONE_STATE is not granted. That empty string is still saved under
                // "device_id".
                if(android.os.Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.Q){
                    LogUtils.logWarn("deviceId ","111")
                    val tm: TelephonyManager =
                        getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val deviceId: String = readDeviceId()
                    PreferenceUtils.putValue(this, "device_id", deviceId)
                }

                // The same one-second delay is used on denial, so both paths end in
                // onSplashTimeout after the same wait.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        onSplashTimeout()
                    }
                }, 1000)
            })
            .onDenied({
                LogUtils.logWarn("deviceId ","222")
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        onSplashTimeout()
                    }
                }, 1000)
            })
            .start()

    }

    /**
     * Sets pertainProduct and type to "1"; when no city is saved, cityCode keeps whatever value it
     * already had.
     */
    private fun initRequestParams() {
        // 城市id
        val city: CityResult? = AppConfig.loadCity(applicationContext)
        if (city != null) {
            request.cityCode = city.code
        }
        request.pertainProduct = "1"
        request.type = "1"
    }

    /**
     * 判断当前App的主题是否为透明主题，透明主题无法固定屏幕方向
     */
    private fun isTranslucent(): Boolean {
        // Any reflection failure leaves this false, so onCreate and setRequestedOrientation fall
        // back to normal behaviour.
        var isTranslucent = false
        try {
            // Reads the platform's internal Window styleable array and passes this activity's
            // matching theme attributes to the static ActivityInfo.isTranslucentOrFloating; the
            // TypedArray is recycled afterwards.
            val r: Class<*> = Class.forName("com.android.internal.R\$styleable")
            val window: Field = r.getField("Window")
            val windowAttr = window.get(null) as IntArray
            val ta: TypedArray = obtainStyledAttributes(windowAttr)
            val getActivityOptions: Method =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            getActivityOptions.setAccessible(true)
            isTranslucent = getActivityOptions.invoke(null, ta) as Boolean
            ta.recycle()
            getActivityOptions.setAccessible(false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return isTranslucent
    }


    /**
     * Chooses the next screen: a photoPath longer than one character goes to LandingPageAcitivty
     * with the parsed LandingPageResult, and anything shorter goes to MainActivity. Incoming
     * extras are forwarded either way, and this activity finishes after starting the next one.
     */
    private fun onSplashTimeout() {
        if (photoPath.length>1) {
            LogUtils.logError("photoPath ", photoPath)
            val intent:Intent=Intent(this,LandingPageAcitivty::class.java)
            if(this.intent.extras!=null) {
                intent.putExtras(this.intent.extras)
            }
            // If the JSON fails to parse, the landing page still starts but has no photoPath
            // extra, so its initView returns early.
            try {
                intent.putExtra("photoPath", Gson().fromJson(photoPath, LandingPageResult::class.java))
            }catch (e:Exception){

            }
            startActivity(intent)

        } else {
            if(this.intent.extras!=null){
                ActivityLauncher.launch(this, MainActivity::class.java,intent.extras)
            }else {
                ActivityLauncher.launch(this, MainActivity::class.java)
            }

        }
        finish()
    }

    override fun shouldUseStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.logWarn("456","onCreate")
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            Log.i("fixOrientation", "====" + unlockScreenOrientation())
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_lay)
        // A missing value defaults to an empty string, which onSplashTimeout treats as having no
        // landing page.
        photoPath = PreferenceUtils.getValue(
            MyApplication.getInstance(),"0","") as String
        // 从后台被带回前台时直接关闭
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            // Returning here skips requestPermissions, so no permission prompt or delayed jump is
            // scheduled.
            finish()
            return
        }
        initRequestParams()
        requestPermissions()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logWarn("456","onResume")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.logWarn("456","onResume")
    }

    override fun onDestroy() {
        // Drops the pending onSplashTimeout so it cannot start another activity after this one is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * On Android 8.0 with a translucent theme the request is dropped; in every other case it
     * passes to the framework.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            Log.i("fixOrientation", "====android 8.0避免调用setRequestedOrientation")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }
    /**
     * 获取设备ID，无权限或出错时返回空字符串
     */
    fun readDeviceId(): String {
        var deviceId=""

        try {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Checked first because TelephonyManager.deviceId throws SecurityException without
            // READ_PHONE_STATE; the catch below also turns any such failure into "".
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return ""
            }
            deviceId=tm.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return deviceId ?: ""
    }

    override fun shouldAutoSize(): Boolean {
        return false
    }

    companion object
}
