package com.renbevo.houseclient_product.testing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.AppClient
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.commom.rong.RongContext
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.landingpage.FlashActivity
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/**
 * What the job tests share: the app as Robolectric starts it from the manifest, pointed at the backend
 * stand-in, with the permissions a user grants by tapping "allow", and ways to wait for its work.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestCase {
    protected val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication
    protected lateinit var server: BackendServer

    @Before
    fun pointAppAtBackend() {
        server = BackendServer.start()
        server.reset()
        AppConfig.h5BaseUrl = server.url() + "h5/"
        // MyApplication.onCreate already built the Retrofit client (RongContext's view model) with the
        // build mode's URL: let the app build it anew with the stand-in's.
        pointRequestsAt(server.url())
        val rong = RongContext::class.java.getDeclaredField("viewModel").apply { isAccessible = true }
        (rong.get(RongContext.getInstance()) as BaseViewModel).apiStores = ServiceFactory.createRetrofitService(ApiStores::class.java)
        shadowOf(app).grantPermissions(*PERMISSIONS)
        // a fresh start has no live room open: drop the room handlers that earlier tests' screens left
        (ChatRoomManager::class.java.getDeclaredField("handlers").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    /** Points the requests of what is built from now on at [url]: the app builds its Retrofit client anew. */
    protected fun pointRequestsAt(url: String) {
        AppConfig.apiBaseUrl = url
        AppClient::class.java.getDeclaredField("mRetrofit").apply { isAccessible = true }.set(null, null)
    }

    /** A local address where nothing listens, so requests to it fail. */
    protected fun deadUrl(): String = "http://127.0.0.1:${ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }}/"

    /** Signs [phone] in as the login job leaves it: the session the backend issued, stored by the app. */
    protected fun signIn(phone: String = "13800138000") {
        AppConfig.saveLoginResult(app, server.signIn(phone))
        AppConfig.setLoggedIn(true)
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds, while the app's IO threads work. */
    protected fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Lets in-flight requests finish and their answers reach the screen. */
    protected fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        controller.setup()
        settle()
        return controller
    }

    /** The next activity the app started, launched as the system would launch it. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> followStarted(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no activity was started", intent)
        require(intent.component?.className == type.name) { "started " + intent.component + ", not " + type.name }
        return launch(type, intent)
    }

    /** The start: FlashActivity, its one-second hand-off, then MainActivity. */
    protected fun startApp(): ActivityController<MainActivity> {
        launch(FlashActivity::class.java)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        return followStarted(MainActivity::class.java)
    }

    /** Taps [view] as a user would: it must be on screen (shown, with every parent shown). */
    protected fun click(view: View) {
        assert(view.isShown) { "the view is not shown: a user can't tap it" }
        assert(view.performClick()) { "nothing handled the click" }
        settle()
    }

    /** Every visible text of a screen, in layout order. */
    protected fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Draws a screen (Robolectric's native graphics) into target/screens/<name>.png. */
    protected fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }
}
