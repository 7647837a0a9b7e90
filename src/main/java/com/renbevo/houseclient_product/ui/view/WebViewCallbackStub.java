/*
 * Declares a package-private class that implements WVJBWebView.BridgeCallback with no members of
 * its own.
 */
package com.renbevo.houseclient_product.ui.view;

import wendu.webviewjavascriptbridge.WVJBWebView;

class WebViewCallbackStub implements WVJBWebView.BridgeCallback {
}
