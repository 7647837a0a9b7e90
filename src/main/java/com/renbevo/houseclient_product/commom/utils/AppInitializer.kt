package com.renbevo.houseclient_product.commom.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

/**
 * Registers the app with WeChat at start-up and shares web pages to it: type 0 to a chat, 1 to
 * Moments. Requests go through the attached activity when there is one, else the application.
 */
class AppInitializer private constructor() {

    private var application: Application? = null
    private var activityRef: WeakReference<Activity>? = null

    fun init(application: Application) {
        this.application = application
        WXAPIFactory.createWXAPI(application, WX_APP_ID, false).registerApp(WX_APP_ID)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun attach(activity: Activity) = setActivity(activity)

    fun share(url: String, title: String, desc: String?, bmp: Bitmap?, type: Int) =
            shareWebPage(url, title, desc, bmp, type)

    /**
     * The bitmap becomes a 150x150 thumbnail. Returns false when no context is known or WeChat
     * does not take the request (e.g. not installed).
     */
    fun shareWebPage(url: String, title: String, desc: String?, bmp: Bitmap?, type: Int): Boolean {
        val context: Context = activityRef?.get() ?: application ?: return false
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        message.title = title
        message.description = desc
        if (bmp != null) message.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true))
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = if (type == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        return WXAPIFactory.createWXAPI(context, WX_APP_ID, false).sendReq(req)
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val THUMB_SIZE = 150
        private val sharedInstance by lazy { AppInitializer() }

        @JvmStatic
        fun getInstance(): AppInitializer = sharedInstance
    }
}
