/*
 * Application subclass whose onCreate stores itself in the companion's instance and then runs each
 * setup step in a fixed order. The steps set up logging, pick server URLs and cache paths in
 * AppConfig from the buildMode resource, and start the push and verification SDKs. They also
 * register the activity tracker and start screen adaptation, Baidu maps, RongCloud IM, the VM
 * policy and AppInitializer. The application also serves RongIM as user-info provider and
 * receive-message listener. The companion's app getter uses !!, so it throws if read before
 * onCreate has assigned instance.
 */
package com.renbevo.houseclient_product

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.support.annotation.RequiresApi
import android.support.multidex.MultiDexApplication

import com.orhanobut.logger.PrettyFormatStrategy

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mobstat.StatService
import com.renbevo.houseclient_product.commom.rong.RongContext
import com.renbevo.houseclient_product.commom.utils.AppInitializer
import com.renbevo.houseclient_product.commom.utils.Logger
import com.renbevo.houseclient_product.commom.utils.MessageWindowUtils
import com.renbevo.houseclient_product.commom.utils.date.AppFlags
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.converter.AppConfig

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig

import java.io.File
import java.util.LinkedHashMap

import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONException
import org.json.JSONObject

class MyApplication : MultiDexApplication(), RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider {

    /**
     * RongIM calls this because initRongCloud registers the application as its provider.
     * RongContext is asked for the id, and the method returns null to RongIM.
     */
    override fun getUserInfo(userId: String?): UserInfo? {
        RongContext.getInstance().getUserInfo(userId)
        return null
    }

    /**
     * Returns its argument unchanged. Only the "test" branch of initServerConfig passes its URLs
     * through it.
     */
    fun resolveUrl(url: String): String {
        return url
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first. initStatistics, which initServerConfig may call, passes instance to
        // StatService, and MyApplication.app and StatEvents read it too.
        instance = this
        initImageLoader()
        initBootstrap()
        initServerConfig()
        initJiguang()
        initPlugins()
        registerLifecycleCallbacks()
        initAnalyticsExtras()
        initAutoSize()
        initBaiduMap()
        initRongCloud()
        relaxVmPolicy()
        initModules()
    }

    private fun initBaiduMap() {
        SDKInitializer.initialize(this)
        // Coordinates passed to and from the Baidu map SDK use BD09LL, Baidu's latitude/longitude
        // system.
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }

    private fun initAutoSize() {
        // Sizes in dp are adapted to the screen, while sp text sizes are left as the system scales
        // them.
        AutoSizeConfig.getInstance().unitsManager
                .setSupportDP(true)
                .setSupportSP(false)
    }

    /**
     * Turns on Baidu Mobstat automatic tracing. It is reached only from the "prod" and "prodLog"
     * build modes.
     */
    private fun initStatistics() = StatService.autoTrace(instance)

    private fun initRongCloud() {
        // The navigation and upload servers and the push config are set before RongIM.init below,
        // so init runs with them.
        RongIM.setServerInfo("nav.cn.ronghub.com", "up.qbox.me")
        val pushConfig = PushConfig.Builder()
                .enableHWPush(true)
                .enableMiPush("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                .build()
        RongPushClient.setPushConfig(pushConfig)

        RongIM.init(this)
        RongContext.init(this)
        LinkedHashMap<String, String>()
        ChatRoomManager.init(this, AppFlags.configKey)
        // With false, RongIM does not cache the user info this provider returns.
        RongIM.setUserInfoProvider(this, false)
        RongIM.setOnReceiveMessageListener(this)
    }

    /**
     * For a text message whose extra is JSON with keeperType "1", MessageWindowUtils.show is
     * called while it reports isShowing. An extra of "" or a non-JSON string such as "abc" skips
     * this. Every message, null included, is then passed to RongContext.interceptMessage, and its
     * result is what RongIM gets back.
     */
    override fun onReceived(message: Message?, i: Int): Boolean {
        if(message != null) {
            if(message!!.getContent() is TextMessage) {
                val content = message!!.getContent() as TextMessage
                if(content!!.getExtra() != null) {
                    var typl = content!!.getExtra()
                    // An empty extra is skipped before parsing; a non-empty extra that is not
                    // valid JSON makes JSONObject throw JSONException and is treated as having no keeperType.
                    if(typl.length > 0 && "1".equals(try { JSONObject(content!!.getExtra()).optString("keeperType") } catch (e: JSONException) { null })) {
                        if(MessageWindowUtils.instance.isShowing) {
                            MessageWindowUtils.instance.show()
                        }
                    }
                }
            }
        }
        return RongContext.getInstance().interceptMessage(message, i)
    }

    /**
     * Both SDKs run with debug mode off. InitCallback receives the verification init result, and
     * the JPush registration ID is read and logged after JPush init.
     */
    private fun initJiguang() {
        JVerificationInterface.init(applicationContext, InitCallback())
        JVerificationInterface.setDebugMode(false)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(applicationContext)

        val registrationId = JPushInterface.getRegistrationID(this)
        Logger.logError("111", "jiguang111" + registrationId)
    }

    /**
     * Registers an ImageLoaderCallback with the orhanobut Logger. That adapter's isLoggable is
     * always false, so output through it is suppressed whatever the format settings.
     */
    private fun initImageLoader() {
        val builder = PrettyFormatStrategy.newBuilder()
        builder.showThreadInfo(false)
        builder.methodCount(0)
        val config = builder.build()
        com.orhanobut.logger.Logger.addLogAdapter(ImageLoaderCallback(config, config))
    }

    private fun initServerConfig() {
        // The buildMode string resource picks the environment. "prodLog" uses the prod URLs but
        // keeps testMode true. Any other value leaves the URLs at their empty defaults and
        // testMode false, and skips statistics.
        when (this.getString(R.string.buildMode)) {
            "test" -> {
                AppConfig.apiBaseUrl = resolveUrl("https://gateway-test.example/")
                AppConfig.h5BaseUrl = resolveUrl("https://h5-test.example/h5mc/")
                // The %s in the share URL is filled with a buildingId by a later format call.
                AppConfig.h5ShareUrl = resolveUrl("https://h5-test.example/h5mc/index.html?appc.html?buildingId=%s#/houseShare")
                AppConfig.testMode = true
            }
            "test2" -> {

                AppConfig.apiBaseUrl = "https://gateway-dev.example/"
                AppConfig.h5BaseUrl = "https://h5-dev.example/h5mc/"
                AppConfig.h5ShareUrl = "https://h5-dev.example/h5mc/index.html?appc.html?buildingId=%s#/houseShare"
                AppConfig.testMode = true
            }
            "prod" -> {
                AppConfig.apiBaseUrl = "https://gateway-prod.example/"
                AppConfig.h5BaseUrl = "https://h5-prod.example/h5mc/"
                AppConfig.h5ShareUrl = "https://h5-prod.example/h5mc/index.html?appc.html?buildingId=%s#/houseShare"
                AppConfig.testMode = false
                initStatistics()
            }
            "prodLog" -> {
                AppConfig.apiBaseUrl = "https://gateway-prod.example/"
                AppConfig.h5BaseUrl = "https://h5-prod.example/h5mc/"
                AppConfig.h5ShareUrl = "https://h5-prod.example/h5mc/index.html?appc.html?buildingId=%s#/houseShare"
                AppConfig.testMode = true
                initStatistics()
            }
        }
        val sdCardDir: File

        // Uses the external cache directory when storage is mounted, otherwise the internal one.
        // The picture cache is that path plus "/PictureCache", for example <cache>/PictureCache.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            sdCardDir = externalCacheDir
            AppConfig.cacheDir = sdCardDir.path
        } else {
            sdCardDir = cacheDir
            AppConfig.cacheDir = sdCardDir.path
        }
        AppConfig.pictureCacheDir = AppConfig.cacheDir + "/PictureCache"
        Logger.logError("111", AppConfig.pictureCacheDir)
    }

    private fun initModules() {
        AppInitializer.getInstance().init(this)
    }

    /**
     * Keeps activeActivityCount current for the rest of the process.
     */
    private fun registerLifecycleCallbacks() =
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun relaxVmPolicy() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    private fun initPlugins() {

    }

    private fun initAnalyticsExtras() {

    }

    private fun initBootstrap() {

    }

    companion object {

        /**
         * Written by ActivityLifecycleTracker on every activity start and stop.
         */
        var activeActivityCount: Int = 0

        /**
         * Finds the running process whose pid matches this one and returns the first match's name.
         * It returns null when no entry matches.
         */
        @JvmStatic
        fun getProcessName(context: Context): String? {
            val pid = android.os.Process.myPid()
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            mActivityManager.runningAppProcesses
                    .filter { it.pid == pid }
                    .forEach { return it.processName }
            return null
        }

        /**
         * Set only in onCreate. Until then it is null.
         */
        private var instance: MyApplication? = null
            private set

        /**
         * Non-null view of instance. Reading it before onCreate throws NullPointerException, and
         * getInstance behaves the same.
         */
        val app: MyApplication
            @JvmStatic
            get() = instance!!

        fun getInstance(): MyApplication = app
    }
}
