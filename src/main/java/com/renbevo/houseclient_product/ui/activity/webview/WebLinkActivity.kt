package com.renbevo.houseclient_product.ui.activity.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.core.js.JsBridge
import com.renbevo.houseclient_product.model.js.JSBaseRequest
import kotlinx.android.synthetic.main.activity_web_link.*

/**
 * Shows one H5 page ("linkUrl") in a [MyWebView] with the JS interface "android" = [JsBridge].
 * Extras: "title" (shown in the title bar; when empty and "isHasTitle" is not false, the page's
 * own title is shown), "needTitleBar" ("y" shows the title bar), "bottomType" with "buildingId"
 * (the consult bar for that building under the page), "json" (the loan data the calculator page
 * starts from). A page of the app's H5 host gets the login token through
 * javascript:appPushToken(...) when it has loaded, as the tools tab does, then the loan data through
 * javascript:appPushLoanData(...). The "webType" and "eventType" extras of the start helpers are
 * kept on the intent; nothing here reads them.
 */
class WebLinkActivity : BaseActivity<BaseViewModel>() {
    private var linkUrl: String? = null
    private var pageTitle: String? = null
    private var json: String? = null
    private var buildingId: String? = null

    override val layoutId: Int get() = R.layout.activity_web_link

    override fun initViews() {
        pageTitle = intent.getStringExtra("title")
        linkUrl = intent.getStringExtra("linkUrl")
        json = intent.getStringExtra("json")
        buildingId = intent.getStringExtra("buildingId")
        tvWebLinkTitle.visibility = if ("y" == intent.getStringExtra("needTitleBar")) View.VISIBLE else View.GONE
        if (!pageTitle.isNullOrEmpty()) tvWebLinkTitle.setTitleName(pageTitle!!)
        if (!intent.getStringExtra("bottomType").isNullOrEmpty() && !buildingId.isNullOrEmpty()) {
            llWebLinkConsult.visibility = View.VISIBLE
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.addJavascriptInterface(JsBridge(this, webView), "android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (!isH5Page(url)) return
                view.loadUrl("javascript:appPushToken(" + tokenJson() + ")")
                if (!json.isNullOrEmpty()) view.loadUrl("javascript:appPushLoanData($json)")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, sslError: SslError) {
                handler.cancel()
            }

            // Only the app's own H5 pages load here, where the JS bridge is; any other link opens in the browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isH5Page(url)) view.loadUrl(url) else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                pbWebLinkSize.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                pbWebLinkSize.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, receivedTitle: String) {
                super.onReceivedTitle(view, receivedTitle)
                if (pageTitle.isNullOrEmpty() && intent.getBooleanExtra("isHasTitle", true)) {
                    tvWebLinkTitle.setTitleName(receivedTitle)
                }
            }
        }
        linkUrl?.let { if (it.isNotEmpty()) webView.loadUrl(it) }
    }

    override fun initListeners() {
        tvBtnConsultOnline.setOnClickListener {
            if (AppUtils.isClickAllowed()) getHousekeeper(2, null, buildingId, null) {}
        }
        tvBtnConsultPhone.setOnClickListener {
            if (AppUtils.isClickAllowed()) getHousekeeper(2, null, buildingId, null, 1) {}
        }
    }

    private fun isH5Page(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val base = Uri.parse(AppConfig.h5BaseUrl.toString())
        val page = Uri.parse(pageUrl)
        return base.scheme != null && base.scheme.equals(page.scheme, true) &&
                base.host != null && base.host.equals(page.host, true) &&
                base.port == page.port
    }

    private fun tokenJson(): String {
        val request = JSBaseRequest()
        val ryToken = PreferenceUtils.getValue(this, "rytoken", "").toString()
        if (ryToken.isNotEmpty()) request.ryToken = ryToken
        request.userId = "3"
        val token = PreferenceUtils.getValue(this, "X_TOKEN", "").toString()
        if (token.isNotEmpty()) request.token = token
        return Gson().toJson(request)
    }

    /**
     * Back goes back through the page's own history before it closes the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Request code of the contacts picker that the page opens through JsBridge.openAddressBook.
         */
        const val REQUEST_CODE = 100

        @JvmStatic
        fun startWithTitleBar(context: Context?, title: String?, linkUrl: String?, needTitleBar: String?) {
            context?.startActivity(intent(context, title, linkUrl, needTitleBar))
        }

        @JvmStatic
        fun startWithWebType(context: Context?, title: String?, linkUrl: String?, webType: Int, needTitleBar: String?) {
            context?.startActivity(intent(context, title, linkUrl, needTitleBar).putExtra("webType", webType))
        }

        @JvmStatic
        fun startWithBottomType(activity: Activity?, title: String?, linkUrl: String?, needTitleBar: String?,
                                bottomType: String?, buildingId: String?) {
            activity?.startActivity(intent(activity, title, linkUrl, needTitleBar)
                    .putExtra("bottomType", bottomType).putExtra("buildingId", buildingId))
        }

        @JvmStatic
        fun startWithEventType(activity: Activity?, title: String?, linkUrl: String?, needTitleBar: String?,
                               bottomType: String?, buildingId: String?, eventType: Int) {
            activity?.startActivity(intent(activity, title, linkUrl, needTitleBar)
                    .putExtra("bottomType", bottomType).putExtra("buildingId", buildingId).putExtra("eventType", eventType))
        }

        /**
         * Opens the calculator page with json as its loan data; the page hands its result back to
         * requestCode through JsBridge.getLoanData.
         */
        @JvmStatic
        fun startForResultWithTool(activity: Activity?, title: String?, linkUrl: String?, json: String?, webType: Int,
                                   needTitleBar: String?, bottomType: String?, requestCode: Int) {
            activity?.startActivityForResult(intent(activity, title, linkUrl, needTitleBar).putExtra("json", json)
                    .putExtra("webType", webType).putExtra("bottomType", bottomType), requestCode)
        }

        private fun intent(context: Context, title: String?, linkUrl: String?, needTitleBar: String?): Intent {
            return Intent(context, WebLinkActivity::class.java)
                    .putExtra("title", title).putExtra("linkUrl", linkUrl).putExtra("needTitleBar", needTitleBar)
        }
    }
}
