package com.renbevo.houseclient_product.commom.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's WebView for its H5 pages (the tools tab and WebLinkActivity), which set it up with
 * JsBridge.
 */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        WebView(context, attrs, defStyleAttr)
