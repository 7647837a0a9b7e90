/*
 * Hosts a web tool page, built from AppConfig.h5BaseUrl plus the "#/tool" route, in a MyWebView
 * that exposes a JsBridge to page scripts under the name "android". Links stay inside the view
 * only when they share scheme, host and port with the H5 base; all others go to an ACTION_VIEW
 * intent. After each such page finishes, the stored login tokens are serialized to JSON and passed
 * to the page's appPushToken function. The chrome client drives the progress bar and title view,
 * and a customer button requests a housekeeper for the saved city. initWebView only configures the
 * view; the page itself is loaded by reloadPage.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.widget.MyWebView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.core.js.JsBridge
import com.renbevo.houseclient_product.model.js.JSBaseRequest

class ToolsFragment : BaseFragment<BaseViewModel>() {
    /**
     * Set by initWebView; until then reloadPage would load an empty string.
     */
    private var url = ""

    /**
     * Each callback checks isAdded first, because requireView throws once the fragment's view is
     * gone and WebView callbacks can arrive after that.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (isAdded) {
                // At 100 the bar is hidden; any lower value shows the bar again if it was hidden
                // and sets it, so 40 makes it visible at 40.
                if (newProgress == 100) requireView().findViewById<ProgressBar>(R.id.pbWebLinkSize).visibility = View.GONE
                else {
                    if (View.GONE == requireView().findViewById<ProgressBar>(R.id.pbWebLinkSize).visibility)
                        requireView().findViewById<ProgressBar>(R.id.pbWebLinkSize).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.pbWebLinkSize).setProgress(newProgress)
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (isAdded) {
                Log.e("WebChromeClient", title)
                // Replaces the title text with the page's document title each time the WebView
                // reports one.
                requireView().findViewById<TextView>(R.id.frgToolTitle).text = title
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tools, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because every step uses requireView, which needs
        // the view that onCreateView returned.
        initWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initWebView() {
        url = "${AppConfig.h5BaseUrl}#/tool"
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//适配5.0不允许http和https混合使用情况
            // On API 21 and above this value is replaced by the later mixedContentMode assignment
            // below.
            requireView().findViewById<MyWebView>(R.id.frgWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.javaScriptEnabled = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.domStorageEnabled = true
        // Page scripts reach this bridge object as window.android; the bridge is given the host
        // activity and this same WebView.
        requireView().findViewById<MyWebView>(R.id.frgWebView).addJavascriptInterface(JsBridge(activity, requireView().findViewById<MyWebView>(R.id.frgWebView)), "android")
        requireView().findViewById<MyWebView>(R.id.frgWebView).webViewClient = createWebViewClient()
        requireView().findViewById<MyWebView>(R.id.frgWebView).webChromeClient = chromeClient
        // Whatever is chosen here, loadsImagesAutomatically is set to true again further down, so
        // images load on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requireView().findViewById<MyWebView>(R.id.frgWebView).settings.loadsImagesAutomatically = true
        } else {
            requireView().findViewById<MyWebView>(R.id.frgWebView).settings.loadsImagesAutomatically = false
        }
        if (Build.VERSION.SDK_INT >= 21) requireView().findViewById<MyWebView>(R.id.frgWebView).settings.mixedContentMode = -1
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.javaScriptEnabled = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.javaScriptCanOpenWindowsAutomatically = false
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.allowFileAccess = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.saveFormData = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.loadsImagesAutomatically = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.defaultTextEncodingName = "UTF-8"// 设置编码格式
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.domStorageEnabled = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.databaseEnabled = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.setSupportZoom(true)
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.builtInZoomControls = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.displayZoomControls = false
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.useWideViewPort = true
        requireView().findViewById<MyWebView>(R.id.frgWebView).settings.loadWithOverviewMode = true

        // Clicks throttled by AppUtils.isClickAllowed are dropped, and nothing is requested when
        // no city is saved; the stat event is recorded only for logged-in users.
        requireView().findViewById<ImageView>(R.id.ivFrgToolsCustomer).setOnClickListener {
            if (AppUtils.isClickAllowed().not()) return@setOnClickListener
            val city = AppConfig.loadCity(hostActivity!!)
            if (city != null) {
                if (isLogin) { //统计事件
                    StatEvents.recordEvent("10067", "帮我算")
                }
                getHousekeeper(1, city.code.toString(), null, null, {})
            }
        }

    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            @TargetApi(19)
            override fun onPageFinished(view: WebView, url: String) {
                // Only pages that pass isH5Page receive tokens, so appPushToken is never called on
                // an off-origin page.
                if (!isH5Page(url)) return
                val webView = requireView().findViewById<MyWebView>(R.id.frgWebView)
                // cancelRequests returns a JSON object, so the call reads as appPushToken({...})
                // with the object as a literal argument.
                webView.loadUrl("javascript:appPushToken(" + cancelRequests() + ")")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, sslError: SslError) {//处理HTTPS请求
                if (isAdded) {
                    Log.e("onReceivedSslError", "onReceivedSslError sslError=$sslError")
                    // Cancelling stops the load on any certificate error; while the fragment is
                    // detached, the handler is left untouched.
                    handler.cancel()
                }
            }

            // Only the app's own H5 pages load here, where the JS bridge is; any other link opens in the browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isAdded) {
                    if (isH5Page(url)) view.loadUrl(url) else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                // Because this always returns true, the WebView never navigates on its own, and
                // while the fragment isn't added the link is dropped entirely.
                return true
            }
        }
    }

    private fun isH5Page(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        // Scheme and host are compared case-insensitively, but ports must match exactly.
        // Uri.getPort gives -1 when no port is written, so a page with an explicit :443 doesn't
        // match a base without one, even on https.
        val base = Uri.parse(AppConfig.h5BaseUrl.toString())
        val page = Uri.parse(pageUrl)
        return base.scheme != null && base.scheme.equals(page.scheme, true) &&
                base.host != null && base.host.equals(page.host, true) &&
                base.port == page.port
    }

    /**
     * Builds the token payload for appPushToken. The "rytoken" and "X_TOKEN" preferences are each
     * copied only if non-empty; otherwise the field keeps JSBaseRequest's default. Gson then
     * serializes the object.
     */
    fun cancelRequests(): String? {
        val jsBaseRequest = JSBaseRequest()
        if (PreferenceUtils.getValue(activity, "rytoken", "").toString().length > 0)
            jsBaseRequest.ryToken = PreferenceUtils.getValue(activity, "rytoken", "").toString()
        jsBaseRequest.userId = "3"
        if (PreferenceUtils.getValue(activity, "X_TOKEN", "").toString().length > 0)
            jsBaseRequest.token = PreferenceUtils.getValue(activity, "X_TOKEN", "").toString()
        return Gson().toJson(jsBaseRequest)
    }

    fun reloadPage() {
        // Must be called after onViewCreated, because requireView throws before the view exists.
        if (url != null) requireView().findViewById<MyWebView>(R.id.frgWebView).loadUrl(url)
    }

}
